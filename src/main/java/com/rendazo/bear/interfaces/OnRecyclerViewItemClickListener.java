/*
 * Reports a tapped list row's view and its position.
 */
package com.rendazo.bear.interfaces;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnRecyclerViewItemClickListener {
    void onClick(View view, int position);
}
