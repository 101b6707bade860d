// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): add to a RecyclerView with
// addOnItemTouchListener; taps on children registered with addOnClickListener call onSimpleItemChildClick.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends ItemChildGestureListener {
    public OnItemChildClickListener() {
        super(false);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onChild(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
