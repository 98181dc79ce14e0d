/*
 * Tabbed screen for the Meizitu feed: the tab titles come from the presenter's category list and
 * each tab page is a MeizituListFragment built from the title and category id at the same index.
 * Its toolbar menu icon posts a NavigationEvent, which MainActivity handles by opening the drawer.
 * The presenter is created in onViewCreated and detached in onDestroyView.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.ui.event.NavigationEvent;
import cn.ixmeren.fuli.ui.mvpview.MeizituMvpView;
import cn.ixmeren.fuli.ui.simple.TabFragment;

import de.greenrobot.event.EventBus;

public class MeizituFragment extends TabFragment implements MeizituMvpView {
    private MeizituPresenter mPresenter;

    public static MeizituFragment newInstance() {
        Bundle args = new Bundle();
        MeizituFragment fragment = new MeizituFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateTabs and getFragmentItem both read mPresenter, so they must not run before this
        // line.
        mPresenter = new MeizituPresenter(getActivity());
        mPresenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_menu_white_24dp);
        getToolbar().setNavigationOnClickListener(v -> EventBus.getDefault().post(new NavigationEvent()));
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_meizitu);
    }

    @Override
    protected String[] onCreateTabs() {
        return mPresenter.getCategory();
    }

    @Override
    protected Fragment getFragmentItem(int position, boolean once) {
        // Title and id are paired by position: for position 2 the page gets the third category
        // title and the third category id.
        return MeizituListFragment.newInstance(mPresenter.getCategory()[position], mPresenter.getCidWithCategoryIndex(position));
    }
}
