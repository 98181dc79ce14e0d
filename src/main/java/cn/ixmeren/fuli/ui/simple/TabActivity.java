/*
 * Base screen that shows a toolbar above a TabLayout and a ViewPager of fragments, one page per
 * tab title. Subclasses supply the titles through onCreateTabs and each page through
 * getFragmentItem; the inner DataAdapter derives its page count and titles from the cached title
 * array. setupViewPager makes the pager and tabs follow each other. On each page selection it
 * calls initData on the selected fragment if it is visible, so pages can put off loading until
 * shown.
 */
package cn.ixmeren.fuli.ui.simple;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.annotation.AnalysisIncludeFragment;
import cn.ixmeren.fuli.databinding.TabActivityBinding;
import cn.ixmeren.fuli.ui.base.BaseActivity;
import cn.ixmeren.fuli.ui.base.IDataLoader;
import cn.ixmeren.fuli.widget.LazyInitPagerAdapter;

@AnalysisIncludeFragment
public abstract class TabActivity extends BaseActivity {
    private TabActivityBinding mBinding;
    private String[] mTabs;
    private LazyInitPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and setupViewPager, since every view getter
        // reads it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.tab_activity);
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
     * Valid only after setupViewPager has created the adapter; it flags the page for the adapter's
     * init flag and switches the pager to it.
     */
    public void setFragmentInitOnCreate(int position){
        mAdapter.setInitOnCreate(position);
        getViewPager().setCurrentItem(position);
    }

    protected void setupToolbar() {
        getToolbar().setTitle(getTitle());
        getToolbar().setNavigationIcon(R.drawable.ic_back_white_24dp);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract String[] onCreateTabs();

    protected abstract Fragment getFragmentItem(int position, boolean init);

    protected void setupViewPager() {
        // Titles are cached before the adapter is built because getCount and getPageTitle read
        // them; null tabs give zero pages.
        mTabs = onCreateTabs();
        mAdapter = new DataAdapter(getFragmentManager());
        getViewPager().setAdapter(mAdapter);
        getTabLayout().setTabsFromPagerAdapter(mAdapter);
        getViewPager().addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getTabLayout()) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page fragment must implement IDataLoader, as it is cast here; hidden
                // fragments are not asked to load.
                Fragment fragment = getViewPagerFragment(position);
                if (fragment.isVisible())
                    ((IDataLoader) fragment).initData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        getTabLayout().setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(getViewPager()));
        // Keeps the tab highlight in step with the pager when they differ after setup, e.g. pager
        // on page 2 while tab 0 is selected.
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
            // The init flag comes from the adapter's record for this position, which
            // setFragmentInitOnCreate sets.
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
