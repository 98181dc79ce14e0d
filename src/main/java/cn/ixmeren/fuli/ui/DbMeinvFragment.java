/*
 * Hosts a tabbed page of post categories, where each tab holds a DbMeinvListFragment for one
 * category. The presenter is created in onViewCreated and detached in onDestroyView. onCreateTabs
 * and getFragmentItem read from it, so they work only while it is set. The toolbar icon posts a
 * NavigationEvent on the default EventBus.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.ui.event.NavigationEvent;
import cn.ixmeren.fuli.ui.mvpview.DbMeinvMvpView;
import cn.ixmeren.fuli.ui.simple.TabFragment;

import de.greenrobot.event.EventBus;

public class DbMeinvFragment extends TabFragment implements DbMeinvMvpView {

    private DbMeinvPresenter mPresenter;

    public static DbMeinvFragment newInstance() {

        Bundle args = new Bundle();

        DbMeinvFragment fragment = new DbMeinvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPresenter stays null until this point.
        mPresenter = new DbMeinvPresenter(getActivity());
        mPresenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_menu_white_24dp);
        getToolbar().setNavigationOnClickListener(view -> {
            EventBus.getDefault().post(new NavigationEvent());
        });
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fuli);
    }

    @Override
    protected String[] onCreateTabs() {
        return mPresenter.getCategory();
    }

    @Override
    protected Fragment getFragmentItem(int position, boolean initOnCreate) {
        // Position 2 takes the third title and the third id from separate presenter calls, so the
        // title list and id list must share one order.
        return DbMeinvListFragment.newInstance(mPresenter.getCategory()[position], mPresenter.getCidWithCategoryIndex(position));
    }
}
