/*
 * Base screen that puts one content fragment under a toolbar whose back arrow finishes the
 * activity. onCreate reuses a fragment already in the container, or asks the subclass for one
 * through onCreateFragment and adds it; a null fragment finishes the activity.
 */
package cn.ixmeren.fuli.ui.simple;

import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.annotation.AnalysisIncludeFragment;
import cn.ixmeren.fuli.databinding.ToolbarActivityBinding;
import cn.ixmeren.fuli.ui.base.BaseActivity;

@AnalysisIncludeFragment
public abstract class ToolbarActivity extends BaseActivity {
    private ToolbarActivityBinding mBinding;
    private Fragment mContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.toolbar_activity);
        // The title comes from the activity title; subclasses may change it after super.onCreate.
        mBinding.toolbar.setTitle(getTitle());
        mBinding.toolbar.setNavigationOnClickListener(view -> finish());
        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);
        FragmentManager fm = getFragmentManager();
        // After recreation the framework restores the fragment into this container, so creating
        // another would stack a duplicate.
        mContentFragment = fm.findFragmentById(R.id.toolbar_content_fragment);
        if (mContentFragment == null) {
            mContentFragment = onCreateFragment();
            // Null means there is nothing to show, so the screen closes.
            if (mContentFragment == null) {
                finish();
            } else {
                fm.beginTransaction().add(R.id.toolbar_content_fragment, mContentFragment).commit();
            }
        }
    }

    public Toolbar getToolbar() {
        return mBinding.toolbar;
    }

    public AppBarLayout getAppBarLayout() {
        return mBinding.appBar;
    }

    public Fragment getContentFragment() {
        return mContentFragment;
    }

    protected abstract Fragment onCreateFragment();
}
