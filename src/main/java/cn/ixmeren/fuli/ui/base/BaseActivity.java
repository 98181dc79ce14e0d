/*
 * Base activity that reports each resume, pause and touch dispatch to the hooks in
 * AppConfig.ThirdParty, so subclasses get this reporting just by extending it.
 */
package cn.ixmeren.fuli.ui.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import cn.ixmeren.fuli.AppConfig;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.ThirdParty.markActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.ThirdParty.markActivityEnd(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hook sees every touch before the view hierarchy does, and the return value still
        // comes only from the normal dispatch.
        AppConfig.ThirdParty.markDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public Activity getActivity() {
        return this;
    }
}
