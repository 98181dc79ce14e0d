/*
 * Shows one post's photo and comments, and lets the user keep or remove the post locally, share
 * it, save the image, and post comments. The post comes from the launching intent. Each user
 * action is passed to a PhotoDetailPresenter, which reports back through the PhotoDetailMvpView
 * callbacks here. Those callbacks update the post's database id and action, switch which of favor
 * or unfavor is visible, and hand new comments to the embedded PhotoCommentFragment. The presenter
 * is attached in onCreate and detached in onDestroy.
 */
package cn.ixmeren.fuli.ui;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.databinding.PhotoDetailBinding;
import cn.ixmeren.fuli.ui.base.BaseActivity;
import cn.ixmeren.fuli.ui.mvpview.PhotoDetailMvpView;
import cn.ixmeren.fuli.util.UiUtil;
import cn.ixmeren.fuli.widget.Toast;

public class PhotoDetailActivity extends BaseActivity
        implements Toolbar.OnMenuItemClickListener, PhotoDetailMvpView, View.OnClickListener {
    public static final String EXTRA_POST = "post";

    private Post mPost;
    private PhotoDetailBinding mBinding;
    private PhotoCommentFragment mPhotoCommentFragment;
    private PhotoDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because the favor menu state and the comment fragment both depend on it.
        mPost = getIntent().getParcelableExtra(EXTRA_POST);
        mBinding = DataBindingUtil.setContentView(this, R.layout.photo_detail);
        mPresenter = new PhotoDetailPresenter(getActivity());
        mPresenter.attachView(PhotoDetailActivity.this);

        mBinding.toolbar.setTitle(getTitle());
        mBinding.toolbar.setNavigationOnClickListener(view -> finish());
        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);

        // The comment input box starts hidden and is shown or hidden by the comment menu action.
        mBinding.sendBox.setVisibility(View.GONE);
        mBinding.sendButton.setOnClickListener(this);

        // The menu must be inflated before updateFavorMenu runs, since that method looks up the
        // favor items in it.
        getToolbar().inflateMenu(R.menu.photo_detail);
        getToolbar().setOnMenuItemClickListener(this);
        updateFavorMenu();

        // After recreation the fragment manager may already hold the fragment, so that instance is
        // reused. A new one is added only when none is found.
        mPhotoCommentFragment = (PhotoCommentFragment) getFragmentManager()
                .findFragmentById(R.id.photo_comment_fragment);

        if (mPhotoCommentFragment == null) {
            mPhotoCommentFragment = PhotoCommentFragment.newInstance(mPost);
            getFragmentManager().beginTransaction()
                    .add(R.id.photo_comment_fragment, mPhotoCommentFragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before the superclass teardown, so view callbacks from the presenter stop
        // reaching this activity.
        mPresenter.detachView();
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        return mBinding.toolbar;
    }

    private boolean alreadySave() {
        // Action 0 means the post is kept locally, and this choice drives whether favour or
        // unfavour is shown.
        return mPost.getAction() == Post.ACTION_INSERT;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean consumed = true;
        switch (menuItem.getItemId()) {
            case R.id.action_unfavor:
                // Deletes by the database id stored on the post, which onPostSaveDone sets after a
                // successful save.
                mPresenter.deletePost(getActivity(), mPost.getDbId());
                break;
            case R.id.action_favor:
                mPresenter.savePost(getActivity(), mPost);
                break;
            case R.id.action_share:
                AppConfig.ThirdParty.markEvent(getActivity(), AppConfig.ThirdParty.EVENT_PHOTO_SHARE_CLICK);
                mPresenter.sharePost(getActivity(), mPost);
                break;
            case R.id.action_save:
                mPresenter.savePhoto(getActivity(), mPost.getFeedImageUrl());
                break;
            case R.id.action_comment:
                // Each press of the comment action toggles the send box.
                mBinding.sendBox
                        .setVisibility(mBinding.sendBox.isShown() ? View.GONE : View.VISIBLE);
                break;
            default:
                // Unknown items are reported as not consumed, so other handlers can act on them.
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public void onBitmapSaveDone(Throwable throwable, Uri result) {
        if (throwable == null) {
            // On success the toast includes the saved file's path.
            Toast.show(getActivity(),
                    getString(R.string.tips_bitmap_save_success, result.getPath()));
        } else {
            Toast.show(getActivity(), R.string.tips_bitmap_save_error);
        }
    }

    @Override
    public void onPostSaveDone(Throwable error, long dbId) {
        if (error == null) {
            // Storing the row id and the insert action makes alreadySave true. The menu then
            // switches to unfavor, and a later unfavor deletes this same row.
            mPost.setDbId(dbId);
            mPost.setAction(Post.ACTION_INSERT);
            Toast.show(getActivity(), R.string.tips_post_keep_success);
        } else {
            Toast.show(getActivity(), R.string.tips_post_keep_error);
        }

        // Called on failure too, so the menu always matches the post's current action.
        updateFavorMenu();
    }

    @Override
    public void onPostDeleteDone(Throwable error) {
        if (error == null) {
            // Marking the post as deleted makes alreadySave false, so the favor item comes back.
            mPost.setAction(Post.ACTION_DELETE);
            Toast.show(getActivity(), R.string.tips_post_delete_success);
        } else {
            Toast.show(getActivity(), R.string.tips_post_delete_error);
        }
        updateFavorMenu();
    }

    @Override
    public void onPostCommentDone(Throwable error, Comment comment) {
        if (error == null) {
            // The send button is re-enabled in both branches because onClick disables it while a
            // comment is being sent.
            mBinding.sendButton.setClickable(true);
            mBinding.sendBox.setVisibility(View.GONE);
            mBinding.editText.getText().clear();
            UiUtil.closeKeyboard(mBinding.editText);
            // On success the sent text is cleared, the keyboard and box are closed, and the new
            // comment is appended to the list without a reload.
            mPhotoCommentFragment.addComment(comment);
        } else {
            mBinding.sendButton.setClickable(true);
            Toast.error(getActivity(), error);
        }
    }

    private void updateFavorMenu() {
        if (alreadySave()) {
            getToolbar().getMenu().findItem(R.id.action_favor).setVisible(false);
            getToolbar().getMenu().findItem(R.id.action_unfavor).setVisible(true);
        } else {
            getToolbar().getMenu().findItem(R.id.action_favor).setVisible(true);
            getToolbar().getMenu().findItem(R.id.action_unfavor).setVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        String content = mBinding.editText.getText().toString();
        // Empty input only shows a hint. Otherwise the button is disabled until onPostCommentDone,
        // so a second tap cannot send the same comment twice.
        if (TextUtils.isEmpty(content)) {
            Toast.show(getActivity(), R.string.tips_input_word);
        } else {
            mBinding.sendButton.setClickable(false);
            mPresenter.postComment(mPost.getFeedImageUrl(), content);
        }
    }
}
