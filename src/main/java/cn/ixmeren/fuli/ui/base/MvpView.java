/*
 * Marker interface for views that a Presenter attaches to; it declares no methods.
 */
package cn.ixmeren.fuli.ui.base;

public interface MvpView {
}
