/*
 * Shows the charge layout and lets the user share its picture. Tapping the image takes the bitmap
 * out of the displayed drawable and passes it to LauncherUtil.shareBitmap.
 */
package cn.ixmeren.fuli.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.ChargeBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.util.LauncherUtil;

public class ChargeFragment extends BaseFragment {

    private ChargeBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.charge, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are wired in onActivityCreated, after onCreateView has set mBinding.
        mBinding.imageView.setOnClickListener(view -> {
            try {
                // The cast expects a BitmapDrawable. A missing drawable or one of another type
                // throws here, and the catch below logs and reports it, so nothing is shared.
                BitmapDrawable drawable = (BitmapDrawable) mBinding.imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                LauncherUtil.shareBitmap(getActivity(), bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // Sends the failure to the app's error reporting in addition to the log.
                AppConfig.ThirdParty.markException(e);
            }
        });
    }
}
