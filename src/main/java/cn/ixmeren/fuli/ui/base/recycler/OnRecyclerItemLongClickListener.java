/*
 * Long-click callback for RecyclerViewHolder; its return value becomes the result of the holder's
 * onLongClick.
 */
package cn.ixmeren.fuli.ui.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerItemLongClickListener {
    boolean onItemLongClick(RecyclerView.ViewHolder vh, View v);
}
