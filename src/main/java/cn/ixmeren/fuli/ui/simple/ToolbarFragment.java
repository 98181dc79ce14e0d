/*
 * Fragment version of the toolbar screen: one content child fragment shown under a toolbar titled
 * by getToolbarTitle. onCreateView inflates the layout. onActivityCreated then sets the title and
 * adds the subclass's fragment unless the child fragment manager already holds one in the
 * container.
 */
package cn.ixmeren.fuli.ui.simple;

import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.ToolbarActivityBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;

public abstract class ToolbarFragment extends BaseFragment {
    private ToolbarActivityBinding mBinding;
    private Fragment mContentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.toolbar_activity, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No navigation icon is set, unlike ToolbarActivity.
        mBinding.toolbar.setTitle(getToolbarTitle());
        // The child manager owns the content fragment, so it is restored along with this fragment.
        FragmentManager fm = getChildFragmentManager();
        mContentFragment = fm.findFragmentById(R.id.toolbar_content_fragment);
        if (mContentFragment == null) {
            // onCreateFragment must return a fragment here; it is added with its class's simple
            // name as tag, e.g. a class named Foo gets tag Foo.
            mContentFragment = onCreateFragment();
            fm.beginTransaction()
                    .add(R.id.toolbar_content_fragment,
                            mContentFragment, mContentFragment.getClass().getSimpleName())
                    .commit();
        }
    }

    protected abstract String getToolbarTitle();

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
