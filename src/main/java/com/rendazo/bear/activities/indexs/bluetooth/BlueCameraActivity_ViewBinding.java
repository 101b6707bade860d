/*
 * Looks up the activity's camera preview TextureView under the given root and assigns it to
 * mViewFinder. unbind clears that field and may run only once.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BlueCameraActivity_ViewBinding implements Unbinder {
    private BlueCameraActivity target;

    @UiThread
    public BlueCameraActivity_ViewBinding(BlueCameraActivity target) {
        // The decor view is used as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueCameraActivity_ViewBinding(BlueCameraActivity target, View source) {
        this.target = target;

        // Throws when the view is missing or is not a TextureView.
        target.mViewFinder = Utils.findRequiredViewAsType(source, R.id.view_finder, "field 'mViewFinder'", TextureView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BlueCameraActivity target = this.target;
        // A second unbind call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewFinder = null;
    }
}
