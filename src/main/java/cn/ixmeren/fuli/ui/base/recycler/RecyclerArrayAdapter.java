/*
 * Keeps the items in a private list and follows each change to it with the matching RecyclerView
 * notify call for exactly the positions touched. Reads go through getItem and getItemCount, and
 * toArrayList hands out a separate copy, so callers cannot change the list behind the
 * notifications.
 */
package cn.ixmeren.fuli.ui.base.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemAdapter over a list. Every change notifies the RecyclerView of the positions it touched.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemAdapter<T, VH> {

    private final Activity mActivity;
    private final List<T> mItems = new ArrayList<>();

    public RecyclerArrayAdapter(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void addItem(T item) {
        mItems.add(item);
        // The new item sits at the last index: with two items already held, it lands at position
        // 2.
        notifyItemInserted(mItems.size() - 1);
    }

    public void addItem(int index, T item) {
        mItems.add(index, item);
        notifyItemInserted(index);
    }

    public void addItems(List<T> items) {
        // start is read before addAll, so it is the first new position: with 3 items and 2 added,
        // positions 3 and 4 are reported.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Removes every item whose getItemViewType is viewType, from the end so that earlier positions
     * stay valid.
     */
    public void removeItems(int viewType) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (getItemViewType(i) == viewType) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void clear() {
        // count must be read before clear, since afterwards the size is 0 and the removed range
        // would be empty.
        int count = mItems.size();
        mItems.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ArrayList<T> toArrayList() {
        return new ArrayList<>(mItems);
    }
}
