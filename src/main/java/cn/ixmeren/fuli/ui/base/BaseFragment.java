/*
 * Fragment base that reports resume and pause to AppConfig.ThirdParty as fragment start and end,
 * the same way BaseDialogFragment does.
 */
package cn.ixmeren.fuli.ui.base;

import android.app.Fragment;

import cn.ixmeren.fuli.AppConfig;

public class BaseFragment extends Fragment {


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

    /**
     * 返回Fragment对应的页面标题
     */
    public String getPageTitle() {
        // Null by default; subclasses that have a title override this.
        return null;
    }

}
