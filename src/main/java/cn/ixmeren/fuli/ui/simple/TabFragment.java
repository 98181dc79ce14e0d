/*
 * Fragment version of the tabbed screen: a toolbar over a TabLayout and a ViewPager whose pages
 * are child fragments. onCreateView only inflates the binding. onActivityCreated then sets the
 * toolbar title from getToolbarTitle and builds the pager, so the getters and
 * setFragmentInitOnCreate work only after that point. Subclasses give the tab titles, page
 * fragments and title; on each page selection a visible page fragment has initData called.
 */
package cn.ixmeren.fuli.ui.simple;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.TabActivityBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.ui.base.IDataLoader;
import cn.ixmeren.fuli.widget.LazyInitPagerAdapter;

public abstract class TabFragment extends BaseFragment {
    private TabActivityBinding mBinding;
    private String[] mTabs;
    private LazyInitPagerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the framework adds the returned root to the container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.tab_activity, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, once the view hierarchy and binding exist.
        setupToolbar();
        setupViewPager();
    }

    public Toolbar getToolbar() {
        return mBinding.toolbar;
    }

    public ViewPager getViewPager() {
        return mBinding.viewPager;
    }

    public AppBarLayout getAppBarLayout() {
        return mBinding.appBar;
    }

    public TabLayout getTabLayout() {
        return mBinding.tabLayout;
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Needs mAdapter, so call it only after onActivityCreated; it flags the page for the adapter
     * and scrolls the pager to it.
     */
    public void setFragmentInitOnCreate(int position){
        mAdapter.setInitOnCreate(position);
        getViewPager().setCurrentItem(position);
    }

    protected void setupToolbar() {
        // Unlike TabActivity, no back arrow is set; the title comes from the subclass.
        getToolbar().setTitle(getToolbarTitle());
    }

    protected abstract String[] onCreateTabs();

    protected abstract Fragment getFragmentItem(int position, boolean init);

    protected abstract String getToolbarTitle();

    protected void setupViewPager() {
        // Titles must be set before the adapter, which reads them for its count and page titles;
        // null tabs give zero pages.
        mTabs = onCreateTabs();
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // host activity.
        mAdapter = new DataAdapter(getChildFragmentManager());
        getViewPager().setAdapter(mAdapter);
        getTabLayout().setTabsFromPagerAdapter(mAdapter);
        getViewPager().addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getTabLayout()) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Fragment fragment = getViewPagerFragment(position);
                // Hidden page fragments skip loading; each page fragment must implement
                // IDataLoader for this cast.
                if (fragment.isVisible())
                    ((IDataLoader) fragment).initData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        getTabLayout().setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(getViewPager()));
        // Selects the tab matching the pager's current page when the two disagree after setup.
        if (getTabLayout().getSelectedTabPosition() != getViewPager().getCurrentItem()) {
            TabLayout.Tab tab = getTabLayout().getTabAt(getViewPager().getCurrentItem());
            if (tab != null) {
                tab.select();
            }
        }
        getTabLayout().setLayoutTransition(new LayoutTransition());
    }

    public Fragment getViewPagerFragment(int position) {
        return (Fragment) mAdapter.instantiateItem(getViewPager(), position);
    }

    class DataAdapter extends LazyInitPagerAdapter {

        public DataAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // init reflects whether setFragmentInitOnCreate flagged this position in the adapter.
            return getFragmentItem(position, isInitItemOnCreate(position));
        }

        @Override
        public int getCount() {
            return mTabs != null ? mTabs.length : 0;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }
    }

}
