/*
 * Connects both buttons of ConnectFailActivity to one handler, which tells them apart by view id.
 * Unlike the other bindings, it sets no fields on the activity, so unbind only detaches the two
 * listeners and forgets the target.
 */
package com.rendazo.bear.activities.esptouch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Connects the retry and back-to-home buttons of ConnectFailActivity to onViewClicked.
 */
public class ConnectFailActivity_ViewBinding implements Unbinder {
    private ConnectFailActivity target;

    private View btnRetryView;
    private View btnBackIndexView;

    @UiThread
    public ConnectFailActivity_ViewBinding(ConnectFailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectFailActivity_ViewBinding(final ConnectFailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
        btnRetryView = view;
        // The debouncing listener lets the first tap through and drops quick repeats, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_index, "method 'onViewClicked'");
        btnBackIndexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field directly, so a second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners stops taps from reaching the activity through the references held
        // here.
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
        btnBackIndexView.setOnClickListener(null);
        btnBackIndexView = null;
    }
}
