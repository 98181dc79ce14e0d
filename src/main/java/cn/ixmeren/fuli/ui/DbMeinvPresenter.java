/*
 * Supplies tab titles and category ids by reading them from the data manager and turning each
 * collection into an array.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.DbMeinvMvpView;

import java.util.Collection;

public class DbMeinvPresenter extends DataPresenter<DbMeinvMvpView> {

    public DbMeinvPresenter(Context context) {
        super(context);
    }


    public String[] getCategory () {
        Collection<String> list = getDataManager().getDbMeinvCategoryTitles(getContext());
        return list.toArray(new String[list.size()]);
    }

    public int getCidWithCategoryIndex(int index) {
        Collection<Integer> cids = getDataManager().getDbMeinvCategoryIds(getContext());
        // Uses the collection's iteration order. An index at or past its size throws
        // ArrayIndexOutOfBoundsException.
        return cids.toArray(new Integer[cids.size()])[index];
    }
}
