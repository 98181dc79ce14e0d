/*
 * Hosts the app's navigation drawer and swaps one of three feed screens into the main content
 * container, chosen first from the launch intent and then from drawer menu picks. A MainPresenter,
 * created in onCreate, supplies the user name for the drawer header and runs the update check,
 * whose result comes back through onCheckForUpdateSuccess. The activity is registered on the
 * default EventBus from onCreate until onDestroy, so fragments can ask it to open the drawer and a
 * login can refresh the header name. The drawer item listener is only attached between onResume
 * and onPause.
 */
package cn.ixmeren.fuli.ui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.annotation.AnalysisIncludeFragment;
import cn.ixmeren.fuli.data.model.UpdateInfo;
import cn.ixmeren.fuli.databinding.MainBinding;
import cn.ixmeren.fuli.databinding.NavigationHeaderBinding;
import cn.ixmeren.fuli.ui.base.BaseActivity;
import cn.ixmeren.fuli.ui.event.LoginEvent;
import cn.ixmeren.fuli.ui.event.NavigationEvent;
import cn.ixmeren.fuli.ui.mvpview.MainMvpView;
import cn.ixmeren.fuli.util.DisplayUtil;
import cn.ixmeren.fuli.util.LauncherUtil;
import cn.ixmeren.fuli.util.PackageUtil;
import cn.ixmeren.fuli.widget.Toast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@AnalysisIncludeFragment
public class MainActivity extends BaseActivity implements MainMvpView, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Page indexes accepted in EXTRA_INDEX; onCreate maps each one to a drawer item and a
     * fragment.
     */
    public static final int PAGE_DBMEINV = 0;
    public static final int PAGE_GANK = 1;
    public static final int PAGE_MEIZITU = 2;

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_CLICK_EVENT = "click_event";

    private MainBinding mBinding;
    private MainPresenter mPresenter;
    private TextView mNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.main);
        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment, and the click event would otherwise be counted again on each rotation.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra(EXTRA_CLICK_EVENT,false)){
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NOTIFICATION_TIME_TO_REST_CLICK);
            }
            // A missing extra falls back to PAGE_DBMEINV; a value other than 0, 1 or 2 matches no
            // case and leaves the container empty.
            switch (getIntent().getIntExtra(EXTRA_INDEX, PAGE_DBMEINV)) {
                case PAGE_DBMEINV:
                    getNavigationView().setCheckedItem(R.id.action_dbmeinv);
                    switchFragment(DbMeinvFragment.newInstance());
                    break;
                case PAGE_GANK:
                    getNavigationView().setCheckedItem(R.id.action_gank);
                    switchFragment(GankFragment.newInstance());
                    break;
                case PAGE_MEIZITU:
                    getNavigationView().setCheckedItem(R.id.action_meizitu);
                    switchFragment(MeizituFragment.newInstance());
                    break;
            }
        }

        // The presenter must exist before setupNavigationHeader, which reads the user name from
        // it.
        mPresenter = new MainPresenter(this);
        mPresenter.attachView(this);
        mPresenter.checkForUpdate();

        setupNavigationHeader();

        // Registered after the header is built, so mNameView is already set when a LoginEvent
        // arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNavigationView().setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getNavigationView().setNavigationItemSelectedListener(null);
    }

    /**
     * Fills the drawer header: with no user name the label shows "@" plus the app name and opens
     * the user's market page on click; otherwise it shows "@" plus the name and has no click
     * action.
     */
    private void setupNavigationHeader() {
        NavigationHeaderBinding binding = DataBindingUtil.bind(getNavigationView().getHeaderView(0));

        // name
        mNameView = binding.nameView;
        if (TextUtils.isEmpty(mPresenter.getUserName())) {
            mNameView.setText(String.format("@%s", getString(R.string.app_name)));
            mNameView.setOnClickListener(v -> {
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_NAME_CLICK);
                LauncherUtil.startUserInMarket(MainActivity.this);
            });
        } else {
            mNameView.setText(String.format("@%s", mPresenter.getUserName()));
        }

        // logo
        binding.logoView.setOnClickListener(v -> {
            AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_LOGO_CLICK);
            LauncherUtil.startLogin(MainActivity.this);
        });
        // On Lollipop and above the logo gets a 4dp elevation and an oval outline, so its shadow
        // follows a circle rather than the view's rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.logoView.setElevation(DisplayUtil.dp2px(4));
            binding.logoView.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }

    }

    public NavigationView getNavigationView() {
        return mBinding.navigationView;
    }

    public DrawerLayout getDrawerLayout() {
        return mBinding.drawerLayout;
    }

    /**
     * Back behaves by page: on the DbMeinv page an open drawer is closed, otherwise the activity
     * handles back normally. On any other page the first back opens the drawer and a second back,
     * with the drawer open, falls through to the default handling.
     */
    @Override
    public void onBackPressed() {
        if (findCurrentFragment() instanceof DbMeinvFragment) {
            if (getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                getDrawerLayout().closeDrawer(Gravity.LEFT);
                return;
            }
        } else {
            if (!getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                getDrawerLayout().openDrawer(Gravity.LEFT);
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Shows the update dialog only when the server build is newer, e.g. server 12 against
     * installed 11 shows it, while 11 against 11 does nothing.
     */
    @Override
    public void onCheckForUpdateSuccess(UpdateInfo updateInfo) {
        if (updateInfo.versionCode > PackageUtil.getPackageVersionCode(this)) {
            UpdateDialog.newInstance(updateInfo).show(getFragmentManager(), null);
        }
    }

    /**
     * Returning true marks the item as handled so the NavigationView shows it as selected; ids not
     * listed return false. Only the three feed items close the drawer; the others launch other
     * screens and leave it as it is.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.action_favor_folder:
                LauncherUtil.startPhotoGallery(this);
                break;
            case R.id.action_feedback:
                // The launcher reports whether an email app could be started; if not, a toast
                // tells the user.
                if (!LauncherUtil.startFeedback(this)) {
                    Toast.show(this, R.string.tips_email_app_not_found);
                }
                break;
            case R.id.action_dbmeinv:
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_MENU_DBMEINV_CLICK);
                switchFragment(DbMeinvFragment.newInstance());
                getDrawerLayout().closeDrawer(Gravity.LEFT);
                break;
            case R.id.action_gank:
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_MENU_GANK_CLICK);
                switchFragment(GankFragment.newInstance());
                getDrawerLayout().closeDrawer(Gravity.LEFT);
                break;
            case R.id.action_meizitu:
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_MENU_MEIZITU_CLICK);
                switchFragment(MeizituFragment.newInstance());
                getDrawerLayout().closeDrawer(Gravity.LEFT);
                break;
            case R.id.action_market:
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_DISCUSS_CLICK);
                LauncherUtil.startAppInMarket(this);
                break;
            case R.id.action_about:
                AppConfig.ThirdParty.markEvent(this,AppConfig.ThirdParty.EVENT_NAVIGATION_ABOUT_CLICK);
                LauncherUtil.startAbout(this);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    /**
     * Replaces the container's fragment, tagging it with its simple class name so findFragment can
     * look it up by class. commitAllowingStateLoss lets the swap go through even after the state
     * has been saved; any exception is printed and reported instead of crashing.
     */
    private void switchFragment(Fragment fragment) {
        try {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_content_fragment, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            AppConfig.ThirdParty.markException(e);
        }
    }

    private <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        //noinspection unchecked
        return (T) getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
    }

    private Fragment findCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.main_content_fragment);
    }

    /**
     * Posted by a feed fragment's toolbar navigation icon; runs on the main thread because it
     * touches the drawer.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNavigationOnClick(NavigationEvent event) {
        getDrawerLayout().openDrawer(Gravity.LEFT);
    }

    /**
     * After login the header shows the stored user name, and the anonymous click action that
     * opened the market page is removed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogin(LoginEvent event) {
        mNameView.setText(String.format("@%s", mPresenter.getUserName()));
        mNameView.setOnClickListener(null);
    }

}
