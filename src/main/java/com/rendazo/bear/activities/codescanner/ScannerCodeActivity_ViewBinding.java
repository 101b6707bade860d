/*
 * Wires ScannerCodeActivity's views without reflection: the constructor looks up the state text
 * and the retry button by id and stores them in the activity's fields, and unbind later clears
 * those fields and the click listener. Unbind may run only once per binding.
 */
package com.rendazo.bear.activities.codescanner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the state text and the retry button of ScannerCodeActivity; a tap on the button goes to
 * onViewClicked.
 */
public class ScannerCodeActivity_ViewBinding implements Unbinder {
    private ScannerCodeActivity target;

    private View btnRetryView;

    @UiThread
    public ScannerCodeActivity_ViewBinding(ScannerCodeActivity target) {
        // With no source view given, the lookup runs over the whole window, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScannerCodeActivity_ViewBinding(final ScannerCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mTvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'mTvScanState'", TextView.class);
        // If this view is missing, ButterKnife throws, and the message names this field and
        // method.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
        target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
        // Kept so that unbind can still detach the listener after the activity field has been
        // cleared.
        btnRetryView = view;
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
        ScannerCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvScanState = null;
        target.mBtnRetry = null;

        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}
