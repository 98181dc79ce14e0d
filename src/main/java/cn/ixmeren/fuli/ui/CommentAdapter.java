/*
 * Lists comments in a RecyclerView, with each row showing the author name and the comment text.
 * onCreateViewHolder inflates a comment_item row, and the holder binds that row once.
 * onBindViewHolder passes the item at each position into the holder's populate.
 */
package cn.ixmeren.fuli.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.databinding.CommentItemBinding;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerArrayAdapter;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerViewHolder;

public class CommentAdapter extends RecyclerArrayAdapter<Comment, CommentAdapter.CommentViewHolder> {

    public CommentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself. parent only
        // supplies layout parameters.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.populate(position, getItem(position), holder.getItemViewType());
    }

    public static class CommentViewHolder extends RecyclerViewHolder<Comment> {

        private final CommentItemBinding mBinding;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // The binding is created once per holder and reused whenever the row is recycled for
            // another comment.
            mBinding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void populate(int position, Comment item, int itemViewType) {
            super.populate(position, item, itemViewType);
            // A user name "u1" and content "hi" show as "u1: hi".
            mBinding.commentTextView.setText(String.format("%s: %s", item.getUserName(), item.getContent()));
        }
    }
}
