// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a ViewHolder with chainable
// setters and a record of the child view ids that report clicks and long clicks.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Set<Integer> mClickIds = new LinkedHashSet<>();
    private final Set<Integer> mLongClickIds = new LinkedHashSet<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Clicks on this child go to the adapter's OnItemChildClickListener and to OnItemChildClickListener touch listeners. */
    public BaseViewHolder addOnClickListener(int viewId) {
        mClickIds.add(viewId);
        getView(viewId).setOnClickListener(v -> {
            if (adapter != null) adapter.onChildClick(v, getLayoutPosition());
        });
        return this;
    }

    /** Long presses on this child go to OnItemChildLongClickListener touch listeners. */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        mLongClickIds.add(viewId);
        return this;
    }

    public Set<Integer> getClickIds() {
        return mClickIds;
    }

    public Set<Integer> getLongClickIds() {
        return mLongClickIds;
    }
}
