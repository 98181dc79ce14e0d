/*
 * Hosts a swipeable pager of PhotoFragment pages over a list of posts passed in the launching
 * intent, opening at the given index. The toolbar menu acts on the page in view. Favor, unfavor,
 * save and share go to that page's fragment, while comment opens a detail screen from the list
 * entry. Fragments send changed posts back through updatePost, which swaps them into the list and
 * refreshes which of favor and unfavor is visible.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.databinding.PhotoViewBinding;
import cn.ixmeren.fuli.ui.base.BaseActivity;
import cn.ixmeren.fuli.util.LauncherUtil;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, ViewPager.OnPageChangeListener {
  public static final String EXTRA_INDEX = "index";
  public static final String EXTRA_POSTS = "post";

  private ArrayList<Post> mPosts;
  private PhotoViewBinding mBinding;
  private DataAdapter mDataAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPosts = getIntent().getParcelableArrayListExtra(EXTRA_POSTS);
    // Without the extra the viewer opens at the first post.
    int index = getIntent().getIntExtra(EXTRA_INDEX, 0);

    mBinding = DataBindingUtil.setContentView(this, R.layout.photo_view);
    mBinding.toolbar.setNavigationOnClickListener(view -> finish());
    mBinding.toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);
    // The menu must be inflated before updateMenu runs at the end of onCreate, because updateMenu
    // looks up items in it.
    getToolbar().inflateMenu(R.menu.photo_view);
    getToolbar().setOnMenuItemClickListener(this);

    mDataAdapter = new DataAdapter(getFragmentManager());
    mBinding.viewPager.setAdapter(mDataAdapter);
    // The starting page is set before the page listener is added, so no onPageSelected fires for
    // it; the explicit updateMenu call covers the first page.
    mBinding.viewPager.setCurrentItem(index);
    mBinding.viewPager.addOnPageChangeListener(this);

    updateMenu();
  }

  public Toolbar getToolbar() {
    return mBinding.toolbar;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.action_unfavor: {
        getCurrentFragment().deletePost();
      }
      break;
      case R.id.action_favor: {
        getCurrentFragment().savePost();
      }
      break;
      case R.id.action_comment: {
        // Comment is the only action that reads the post from mPosts instead of going through the
        // fragment.
        LauncherUtil.startPhotoDetail(this, mPosts.get(mBinding.viewPager.getCurrentItem()));
      }
      break;
      case R.id.action_save: {
        getCurrentFragment().savePhoto();
      }
      break;
      case R.id.action_share: {
        getCurrentFragment().sharePost();
      }
      break;
      default:
        handled = false;
    }
    return handled;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    updateMenu();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  public void updatePost(Post newPost) {
    // Posts match by feed image URL, not by identity; every match is replaced, and the menu is
    // refreshed after each one.
    for (int i = 0; i < mPosts.size(); i++) {
      Post oldPost = mPosts.get(i);
      if (TextUtils.equals(oldPost.getFeedImageUrl(), newPost.getFeedImageUrl())) {
        mPosts.set(i, newPost);
        updateMenu();
      }
    }
  }

  public PhotoFragment getCurrentFragment() {
    // When a fragment already exists for the position, instantiateItem returns it instead of
    // building a new one, which gives access to the page in view.
    return (PhotoFragment) mDataAdapter.instantiateItem(
            mBinding.viewPager,
            mBinding.viewPager.getCurrentItem()
    );
  }

  public boolean alreadySave(int position) {
    Post post = mPosts.get(position);
    // Only ACTION_INSERT counts as saved; any other action, including ACTION_DELETE, shows the
    // favor item.
    return post.getAction() == Post.ACTION_INSERT;
  }

  public void updateMenu() {
    if (alreadySave(mBinding.viewPager.getCurrentItem())) {
      getToolbar().getMenu().findItem(R.id.action_favor).setVisible(false);
      getToolbar().getMenu().findItem(R.id.action_unfavor).setVisible(true);
    }
    else {
      getToolbar().getMenu().findItem(R.id.action_favor).setVisible(true);
      getToolbar().getMenu().findItem(R.id.action_unfavor).setVisible(false);
    }
  }

  private class DataAdapter extends FragmentStatePagerAdapter {
    public DataAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Each page gets its post when it is created, so later list replacements reach a page only
      // when it is rebuilt.
      return PhotoFragment.newInstance(mPosts.get(position));
    }

    @Override
    public int getCount() {
      return mPosts.size();
    }
  }
}
