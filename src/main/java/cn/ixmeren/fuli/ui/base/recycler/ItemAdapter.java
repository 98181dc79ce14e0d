/*
 * RecyclerView adapter base that also exposes the data item at a given adapter position.
 */
package cn.ixmeren.fuli.ui.base.recycler;

import android.support.v7.widget.RecyclerView;

public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract T getItem(int position);
}
