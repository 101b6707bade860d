/*
 * Links the tv_back_index view of BlueConfigSuccessActivity to that activity's onClick through a
 * debouncing click listener. unbind removes the link and can be called only once.
 */
package com.rendazo.bear.activities.esptouch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BlueConfigSuccessActivity_ViewBinding implements Unbinder {
    private BlueConfigSuccessActivity target;

    private View tvBackIndexView;

    @UiThread
    public BlueConfigSuccessActivity_ViewBinding(BlueConfigSuccessActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueConfigSuccessActivity_ViewBinding(final BlueConfigSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout, and the string names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.tv_back_index, "method 'onClick'");
        tvBackIndexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listener holds the final target parameter, so removing it drops that reference.
        tvBackIndexView.setOnClickListener(null);
        tvBackIndexView = null;
    }
}
