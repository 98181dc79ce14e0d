/*
 * Pairs attachView and detachView so that a presenter knows when its view can be used.
 */
package cn.ixmeren.fuli.ui.base;

public interface Presenter<V extends MvpView> {
    void attachView(V mvpView);

    void detachView();
}
