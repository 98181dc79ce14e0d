/*
 * Shows one post's photo as a header row, followed by a paged list of comments on that post. The
 * post is passed in as a parcelable argument from newInstance and read in onCreate.
 * onActivityCreated inserts it as the row at position 0, and comment rows are added after it as
 * responses arrive or when addComment is called. Both kinds of row are Section objects tagged with
 * a type, and that tag picks the view type, the inflated layout and the binding cast in the
 * holder. Load-more requests take their offset from the number of comment rows already in the
 * adapter.
 */
package cn.ixmeren.fuli.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.Section;
import cn.ixmeren.fuli.databinding.PhotoCommentItemCommentBinding;
import cn.ixmeren.fuli.databinding.PhotoCommentItemPhotoBinding;
import cn.ixmeren.fuli.ui.base.recycler.OnRecyclerItemClickListener;
import cn.ixmeren.fuli.ui.base.recycler.OnRecyclerItemLongClickListener;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerViewHolder;
import cn.ixmeren.fuli.ui.base.refresh.NetworkListPresenter;
import cn.ixmeren.fuli.ui.base.refresh.SimpleNetworkListFragment;
import cn.ixmeren.fuli.util.ImageLoaderUtil;
import cn.ixmeren.fuli.util.LauncherUtil;
import cn.ixmeren.fuli.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import timber.log.Timber;

public class PhotoCommentFragment extends SimpleNetworkListFragment<List<Comment>, Section>
        implements OnRecyclerItemClickListener, OnRecyclerItemLongClickListener {
    /**
     * Section type tags. Each row's tag is returned as its view type, so these values must match
     * those handled by onCreateViewHolder and DataViewHolder.populate.
     */
    private static final int ITEM_TYPE_PHOTO = 0;
    private static final int ITEM_TYPE_COMMENT = 1;

    /**
     * Set in onCreate from the arguments. It becomes the header row's data, and its feed image URL
     * is the key for fetching comments.
     */
    private Post mPost;

    /**
     * The post goes into the fragment's arguments under "post", so it comes back with the fragment
     * when the system recreates it.
     */
    public static PhotoCommentFragment newInstance(Post post) {
        Bundle args = new Bundle();
        args.putParcelable("post", post);

        PhotoCommentFragment fragment = new PhotoCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPost = getArguments().getParcelable("post");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

        // Added only here as the first row. Comment rows are appended after this header.
        getAdapter().addItem(0, new Section(ITEM_TYPE_PHOTO, mPost));
    }

    @Override
    protected RecyclerViewHolder<Section> onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        // The layout is chosen from the row's type tag, and any tag other than the two constants
        // throws at once.
        switch (viewType) {
            case ITEM_TYPE_PHOTO:
                binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.photo_comment_item_photo, parent, false);
                break;
            case ITEM_TYPE_COMMENT:
                binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.photo_comment_item_comment, parent, false);
                break;
            default:
                throw new RuntimeException("Unknown type: " + viewType);
        }
        // This fragment serves as both the click and long-click listener. The binding is attached
        // after construction because populate casts it according to the row type.
        DataViewHolder holder = new DataViewHolder(binding.getRoot(), this, this);
        holder.setBinding(binding);
        return holder;
    }

    @Override
    protected int getItemViewType(int position) {
        return getAdapter().getItem(position).getType();
    }

    @Override
    protected NetworkListPresenter<List<Comment>> onCreatePresenter() {
        return new NetworkListPresenter<List<Comment>>() {
            @Override
            protected Observable<List<Comment>> onCreateRequest(boolean isRefresh, int pageStart) {
                // The offset is the count of comment rows already shown, and pageStart is ignored.
                // For example, a header plus 20 comments gives a skip of 20 on load-more, while a
                // refresh always asks from 0.
                int skip = 0;
                if (!isRefresh) {
                    for (int i = 0; i < getAdapter().getItemCount(); i++) {
                        if (getAdapter().getItem(i).getType() == ITEM_TYPE_COMMENT) {
                            skip++;
                        }
                    }
                }
                return DataManager.getInstance(getActivity())
                        .getComments(mPost.getFeedImageUrl(), skip);
            }
        };
    }

    @Override
    protected boolean onRequestResponse(boolean refresh, List<Comment> data) {
        // Null or empty data returns false. The no-more toast is shown only on load-more and only
        // while the fragment's view exists.
        if (data == null || data.isEmpty()) {
            if (!refresh && getView() != null) {
                Toast.show(getView(), R.string.tips_comment_list_no_more);
            }
            return false;
        } else {
            // Before a refreshed list is appended, the comment type is passed to removeItems and
            // the request page counter is reset. This keeps the one-time header row in place.
            if (refresh) {
                getAdapter().removeItems(ITEM_TYPE_COMMENT);
                resetRequestPage();
            }

            List<Section> sectionList = new ArrayList<>();
            for (Comment comment : data) {
                sectionList.add(new Section(ITEM_TYPE_COMMENT, comment));
            }
            // Non-empty data is wrapped as comment-type sections and added in one batch, after
            // which the method returns true.
            getAdapter().addItems(sectionList);
            return true;
        }
    }

    @Override
    protected void onRequestFailure(boolean refresh, Throwable e) {
        // Failures are only logged and reported with a toast; the adapter is left as it was.
        Timber.e(e, "Load failure");
        Toast.show(getActivity(), R.string.tips_post_list_error);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View view) {
        // Clicks on a holder with no adapter position are ignored, since there is no row to read
        // the post from.
        if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // Only the header row's image view opens the photo screen. Other views and comment rows do
        // nothing here.
        switch (vh.getItemViewType()) {
            case ITEM_TYPE_PHOTO:
                switch (view.getId()) {
                    case R.id.image_view:
                        LauncherUtil.startPhoto(getActivity(), (Post)getAdapter().getItem(vh.getAdapterPosition()).getData());
                        break;
                }
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView.ViewHolder vh, View view) {
        // Long clicks are never consumed.
        return false;
    }

    /**
     * Appends a comment the user just posted to the end of the list. Because skip counts comment
     * rows, this also raises the next load-more offset by one.
     */
    public void addComment(Comment comment) {
        getAdapter().addItem(new Section(ITEM_TYPE_COMMENT, comment));
    }

    /**
     * A single holder type serves both layouts. It keeps the generic binding and casts it in
     * populate according to the row type.
     */
    private static class DataViewHolder extends RecyclerViewHolder<Section> {
        private ViewDataBinding mBinding;

        public DataViewHolder(View itemView,
                              OnRecyclerItemClickListener onItemClickListener,
                              OnRecyclerItemLongClickListener onItemLongClickListener) {
            super(itemView, onItemClickListener, onItemLongClickListener);
        }

        @Override
        public void populate(int position, Section data, int type) {
            super.populate(position, data, type);
            switch (type) {
                case ITEM_TYPE_PHOTO: {
                    Post post = (Post) data.getData();
                    PhotoCommentItemPhotoBinding binding
                            = (PhotoCommentItemPhotoBinding) mBinding;

                    ImageLoaderUtil.display(getContext(), post, binding.imageView);
                    binding.textView.setText(post.getFeedText());
                    // The caption view is hidden when the post has no feed text, so an empty line
                    // takes no space.
                    binding.textView.setVisibility(TextUtils.isEmpty(post.getFeedText()) ? View.GONE : View.VISIBLE);
                    binding.imageView.setOnClickListener(this);
                }
                break;
                case ITEM_TYPE_COMMENT: {
                    Comment comment = (Comment) data.getData();

                    PhotoCommentItemCommentBinding binding = (PhotoCommentItemCommentBinding) mBinding;
                    // A user name "abc" is shown as "abc: " ahead of the comment content.
                    binding.nameTextView.setText(String.format("%s: ", comment.getUserName()));
                    binding.commentTextView.setText(comment.getContent());
                }
                break;
            }
        }

        public void setBinding(ViewDataBinding binding) {
            mBinding = binding;
        }
    }
}
