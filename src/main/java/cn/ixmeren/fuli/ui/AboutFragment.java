/*
 * Shows the about screen. It inflates the about layout, fills a version line from PackageUtil, and
 * calls LauncherUtil.startCharge with the host activity when the introduce view is tapped.
 */
package cn.ixmeren.fuli.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.AboutBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.util.LauncherUtil;
import cn.ixmeren.fuli.util.PackageUtil;

import java.util.Locale;

public class AboutFragment extends BaseFragment {

    private AboutBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.about, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A version name of 1.2 and code 12 give "Version 1.2 (12)". The %d number is formatted in
        // the default locale.
        mBinding.versionView.setText(String.format(Locale.getDefault(), "Version %s (%d)", PackageUtil.getPackageVersionName(getActivity()), PackageUtil.getPackageVersionCode(getActivity())));

        mBinding.introduceView.setOnClickListener(view -> {
            LauncherUtil.startCharge(getActivity());
        });
    }
}
