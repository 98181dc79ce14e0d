package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * 用于显示本地meinv数据
 */
public interface DbMeinvMvpView extends MvpView {


}
