package com.rendazo.bear.adapters.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list or grid: each item gets half the margin (given in dp) on every side,
 * so neighbouring items end up one full margin apart.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfMargin;

    public MarginDecoration(Context context, int marginDp) {
        mHalfMargin = Math.round(marginDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mHalfMargin, mHalfMargin, mHalfMargin, mHalfMargin);
    }
}
