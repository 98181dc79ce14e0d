/*
 * Callback for a click inside a RecyclerViewHolder, given the holder and the view that was
 * clicked.
 */
package cn.ixmeren.fuli.ui.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(RecyclerView.ViewHolder vh, View v);
}
