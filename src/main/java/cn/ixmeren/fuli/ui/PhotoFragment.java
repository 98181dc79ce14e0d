/*
 * Shows one post's image full screen with zoom and passes favor, delete, save and share actions to
 * a PhotoPresenter. The post comes from the fragment arguments. Once the view exists, the
 * presenter looks up a stored copy by image URL, and any copy it finds replaces the argument post
 * and is pushed to the host activity. Save and delete results update the post the same way, so the
 * host menu can switch between favor and unfavor. The host must be a PhotoViewActivity, because
 * updatePost casts to it.
 */
package cn.ixmeren.fuli.ui;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.databinding.PhotoBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.ui.mvpview.PhotoMvpView;
import cn.ixmeren.fuli.util.ImageLoaderUtil;
import cn.ixmeren.fuli.widget.Toast;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends BaseFragment implements PhotoMvpView {
  public static final String EXTRA_POST = "post";
  private PhotoPresenter mPresenter;
  PhotoBinding mBinding;
  PhotoViewAttacher mAttacher;

  private Post mPost;

  public static PhotoFragment newInstance(Post post) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRA_POST, post);
    PhotoFragment fragment = new PhotoFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reads the Post that newInstance stored; a fragment built without newInstance has no
    // arguments, so getArguments() returns null here.
    mPost = getArguments().getParcelable(EXTRA_POST);
    mPresenter = new PhotoPresenter(getActivity());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.photo, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mPresenter.attachView(this);
    mBinding = DataBindingUtil.bind(getView());
    // Both loads need the binding, so if the inflated view carries none, nothing is loaded.
    if (mBinding != null) {

      // Load the locally stored copy of this post
      mPresenter.loadPost(getActivity(), mPost.getFeedImageUrl());

      // Loading photo
      loadPhoto();
    }
  }

  @Override
  public void onDestroyView() {
    mPresenter.detachView();
    if (mAttacher != null) {
      mAttacher.cleanup();
    }

    super.onDestroyView();
  }

  private void loadPhoto() {
    mBinding.progressBar.setVisibility(View.VISIBLE);
    ImageLoaderUtil.display(getActivity(), mPost.getFeedImageUrl(), mBinding.imageView, new ImageLoaderUtil.LoadCallback() {
      @Override
      public void onSuccess() {
        // Image callbacks can arrive after the fragment has left its activity; returning early
        // stops it from touching views or creating an attacher then.
        if (getActivity() == null) return;

        mBinding.progressBar.setVisibility(View.GONE);
        // The attacher is created only on the first successful load; later loads call update() so
        // it picks up the new drawable instead of wrapping the ImageView again.
        if (mAttacher != null) {
          mAttacher.update();
        }
        else {
          mAttacher = new PhotoViewAttacher(mBinding.imageView);
          // A single tap anywhere on the photo closes the whole viewer activity.
          mAttacher.setOnViewTapListener((view, which, percent) -> {
            if (getActivity() != null) {
              getActivity().finish();
            }
          });
        }
      }

      @Override
      public void onError() {
        if (getActivity() != null) {
          mBinding.progressBar.setVisibility(View.GONE);
        }
      }
    });
  }

  public void savePost() {
    mPresenter.savePost(getActivity(), mPost);
  }

  public void deletePost() {
    mPresenter.deletePost(getActivity(), mPost.getDbId());
  }

  public void savePhoto() {
    mPresenter.savePhoto(getActivity(), mPost.getFeedImageUrl());
  }

  public void sharePost() {
    AppConfig.ThirdParty.markEvent(getActivity(), AppConfig.ThirdParty.EVENT_PHOTO_SHARE_CLICK);
    mPresenter.sharePost(getActivity(), mPost);
  }

  @Override
  public void onLocalPostLoad(Throwable error, Post post) {
    // A failed or empty lookup keeps the argument post, so the post is treated as not saved yet.
    if (post != null) {
      mPost = post;
      updatePost();
    }
  }

  @Override
  public void onBitmapSaveDone(Throwable error, Uri uri) {
    if (error == null) {
      Toast.show(getActivity(), getString(R.string.tips_bitmap_save_success, uri.getPath()));
    }
    else {
      Toast.show(getActivity(), R.string.tips_bitmap_save_error);
    }
  }

  @Override
  public void onPostSaveDone(Throwable error, long rowId) {
    if (error == null) {
      // The row id lets deletePost remove this exact row later, and ACTION_INSERT is what the
      // activity's alreadySave checks to show the unfavor item.
      mPost.setDbId(rowId);
      mPost.setAction(Post.ACTION_INSERT);

      updatePost();
      Toast.show(getActivity(), R.string.tips_post_keep_success);
    }
    else {
      Toast.show(getActivity(), R.string.tips_post_keep_error);
    }
  }

  @Override
  public void onPostDeleteDone(Throwable error) {
    if (error == null) {
      // ACTION_DELETE makes alreadySave false, so the favor item shows again; the old database id
      // stays on the post.
      mPost.setAction(Post.ACTION_DELETE);

      updatePost();
      Toast.show(getActivity(), R.string.tips_post_delete_success);
    }
    else {
      Toast.show(getActivity(), R.string.tips_post_delete_error);
    }
  }

  private void updatePost() {
    ((PhotoViewActivity) getActivity()).updatePost(mPost);
  }
}
