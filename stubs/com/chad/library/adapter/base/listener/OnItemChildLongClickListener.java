// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): add to a RecyclerView with
// addOnItemTouchListener; long presses on children registered with addOnLongClickListener call
// onSimpleItemChildLongClick.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildLongClickListener extends ItemChildGestureListener {
    public OnItemChildLongClickListener() {
        super(true);
    }

    public abstract void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onChild(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildLongClick(adapter, view, position);
    }
}
