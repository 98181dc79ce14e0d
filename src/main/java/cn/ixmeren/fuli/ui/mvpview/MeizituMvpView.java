package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * MeiZiTu
 */
public interface MeizituMvpView extends MvpView {


}
