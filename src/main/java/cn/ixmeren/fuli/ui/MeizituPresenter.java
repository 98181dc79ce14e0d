/*
 * Exposes the Meizitu category titles and ids as arrays, both read fresh from the data manager on
 * each call.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.MeizituMvpView;

import java.util.Collection;

public class MeizituPresenter extends DataPresenter<MeizituMvpView> {

    public MeizituPresenter(Context context) {
        super(context);
    }

    public String[] getCategory() {
        Collection<String> titles = getDataManager().getMeizituCategoryTitles(getContext());
        return titles.toArray(new String[titles.size()]);
    }

    public String getCidWithCategoryIndex(int index) {
        Collection<String> cids = getDataManager().getMeizituCategoryIds(getContext());
        // Titles and ids are matched by index, so both collections must iterate in the same order;
        // an index outside the list throws ArrayIndexOutOfBoundsException.
        return cids.toArray(new String[cids.size()])[index];
    }
}
