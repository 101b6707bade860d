// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): shared touch listener that,
// on a tap or a long press, finds the registered child view under the finger and reports it with its row.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Never intercepts; on a tap or a long press, depending on mode, it reports the innermost visible
 * registered child under the finger, skipping the footer and rows beyond the data.
 */
abstract class ItemChildGestureListener implements RecyclerView.OnItemTouchListener {
    private final boolean mLongPress;
    private GestureDetector mDetector;
    private RecyclerView mRecyclerView;

    ItemChildGestureListener(boolean longPress) {
        mLongPress = longPress;
    }

    abstract void onChild(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mDetector == null) {
            mDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    if (!mLongPress) dispatch(ev);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    if (mLongPress) dispatch(ev);
                }
            });
            mDetector.setOnDoubleTapListener(null);
        }
        mRecyclerView = rv;
        mDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e) {
        View item = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (item == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(item);
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = holder.getLayoutPosition();
        if (!(holder instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) return;
        float x = e.getX() - item.getLeft() - item.getTranslationX();
        float y = e.getY() - item.getTop() - item.getTranslationY();
        View hit = null;
        BaseViewHolder h = (BaseViewHolder) holder;
        for (int id : mLongPress ? h.getLongClickIds() : h.getClickIds()) {
            View v = item.findViewById(id);
            // The innermost registered view under the finger wins (e.g. a button inside a clickable row).
            if (v != null && v.isShown() && under(v, item, x, y) && (hit == null || inside(v, hit))) hit = v;
        }
        if (hit != null) onChild(adapter, hit, position);
    }

    /**
     * Subtracts the left and top of each view from v up to the row, so x 50 with v at left 30
     * inside a parent at left 10 gives 10, which is inside v if v is wider than 10.
     */
    private static boolean under(View v, View item, float x, float y) {
        for (View p = v; p != item; p = (View) p.getParent()) {
            x -= p.getLeft();
            y -= p.getTop();
        }
        return x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight();
    }

    private static boolean inside(View v, View ancestor) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }
}
