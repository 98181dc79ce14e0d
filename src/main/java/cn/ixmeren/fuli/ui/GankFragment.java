/*
 * Places one GankListFragment under a toolbar titled from the gank string resource. The toolbar's
 * menu icon posts a NavigationEvent on the default EventBus.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.os.Bundle;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.ui.event.NavigationEvent;
import cn.ixmeren.fuli.ui.simple.ToolbarFragment;

import de.greenrobot.event.EventBus;

public class GankFragment extends ToolbarFragment {

    public static GankFragment newInstance() {

        Bundle args = new Bundle();

        GankFragment fragment = new GankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_gank);
    }

    @Override
    protected Fragment onCreateFragment() {
        // Supplies the single child fragment shown below the toolbar.
        return GankListFragment.newInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_menu_white_24dp);
        // Posts the event instead of acting directly, leaving the response to whichever subscriber
        // is registered.
        getToolbar().setNavigationOnClickListener(view -> {
            EventBus.getDefault().post(new NavigationEvent());
        });
    }
}
