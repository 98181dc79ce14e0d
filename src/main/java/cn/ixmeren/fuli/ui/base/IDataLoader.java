/*
 * Loading contract for list screens: a first load, a full reload and loading the next page.
 */
package cn.ixmeren.fuli.ui.base;

public interface IDataLoader {

    void initData();

    boolean reloadData();

    boolean loadMore();
}
