/*
 * Binds YsPhotoFragment's photo RecyclerView and empty-state TextView from the inflated view into
 * the fragment's fields, failing at construction if either id is missing or of another type;
 * unbind() clears them again.
 */
package com.rendazo.bear.fragments.ezcameras;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the photo grid and its empty-state text of YsPhotoFragment.
 */
public class YsPhotoFragment_ViewBinding implements Unbinder {
    private YsPhotoFragment target;

    @UiThread
    public YsPhotoFragment_ViewBinding(YsPhotoFragment target, View source) {
        this.target = target;

        target.mRvYsPhoto = Utils.findRequiredViewAsType(source, R.id.rv_ys_photo, "field 'mRvYsPhoto'", RecyclerView.class);
        target.mTvYsPhotoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_ys_photo_empty, "field 'mTvYsPhotoEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YsPhotoFragment target = this.target;
        // A second unbind() throws, since the first one nulls the target; each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvYsPhoto = null;
        target.mTvYsPhotoEmpty = null;
    }
}
