package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.data.model.UpdateInfo;
import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * Mvp main activity
 */
public interface MainMvpView extends MvpView {

    //检查升级后的提示
    void onCheckForUpdateSuccess(UpdateInfo info);

}
