/*
 * Dialog fragment base that reports its resume and pause to the fragment start and end hooks in
 * AppConfig.ThirdParty, each time after the framework callback has run.
 */
package cn.ixmeren.fuli.ui.base;

import android.app.DialogFragment;

import cn.ixmeren.fuli.AppConfig;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.ThirdParty.markFragmentStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.ThirdParty.markFragmentEnd(this);
    }
}
