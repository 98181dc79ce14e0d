/*
 * Binds one Post to a list row: the constructor attaches the data binding to the row view, and
 * populate loads the post image and sets its feed text.
 */
package cn.ixmeren.fuli.widget;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;

import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.databinding.PostItemBinding;
import cn.ixmeren.fuli.ui.base.recycler.OnRecyclerItemClickListener;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerViewHolder;
import cn.ixmeren.fuli.util.ImageLoaderUtil;

public class PostViewHolder extends RecyclerViewHolder<Post> {
    private final PostItemBinding mBinding;

    public PostViewHolder(View itemView, OnRecyclerItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
        mBinding = DataBindingUtil.bind(itemView);
        // The holder itself handles taps on the whole row.
        itemView.setOnClickListener(this);
    }

    @Override
    public void populate(int position, Post item, int itemViewType) {
        super.populate(position, item, itemViewType);

        ImageLoaderUtil.display(getContext(), item, mBinding.imageView);
        mBinding.textView.setText(item.getFeedText());
        // Null or empty feed text hides the caption so it takes no space.
        mBinding.textView.setVisibility(TextUtils.isEmpty(item.getFeedText()) ? View.GONE : View.VISIBLE);

    }
}
