/*
 * Base pager adapter that remembers one caller-chosen position; isInitItemOnCreate reports whether
 * a position equals it, and since the field starts at 0, position 0 matches until setInitOnCreate
 * is called.
 */
package cn.ixmeren.fuli.widget;

import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

public abstract class LazyInitPagerAdapter extends FragmentStatePagerAdapter {

    private int mInitOnCreate;

    public LazyInitPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setInitOnCreate(int initOnCreate) {
        mInitOnCreate = initOnCreate;
    }

    public boolean isInitItemOnCreate(int position) {
        return mInitOnCreate == position;
    }
}
