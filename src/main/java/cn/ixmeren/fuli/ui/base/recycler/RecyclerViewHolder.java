/*
 * View holder that binds an item through populate and forwards clicks and long clicks to optional
 * listeners. It passes itself to them, so a listener can read its position. The holder does not
 * register itself on any view, so the caller must set it as the click or long-click listener of
 * each view that should report.
 */
package cn.ixmeren.fuli.ui.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private OnRecyclerItemLongClickListener mOnItemLongClickListener;

    public RecyclerViewHolder(View itemView) {
        this(itemView, null);
    }

    public RecyclerViewHolder(View itemView, OnRecyclerItemClickListener onItemClickListener) {
        this(itemView, onItemClickListener, null);
    }

    public RecyclerViewHolder(View itemView, OnRecyclerItemClickListener onItemClickListener,
                              OnRecyclerItemLongClickListener onItemLongClickListener) {
        super(itemView);
        // The context is read once from the item view and kept for the holder's lifetime.
        mContext = itemView.getContext();
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Empty by default; subclasses override it to fill the views for the item at this position.
     */
    public void populate(int position, T item, int itemViewType) {
    }

    public Context getContext() {
        return mContext;
    }


    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // With no long-click listener this returns false, so the event is not consumed.
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, v);
    }
}
