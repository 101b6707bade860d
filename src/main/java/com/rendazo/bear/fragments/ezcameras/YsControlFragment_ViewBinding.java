/*
 * Binding object that ButterKnife.bind returns for YsControlFragment. The constructor finds the
 * four direction buttons in the inflated view and gives each the same touch listener, which
 * forwards to the fragment. unbind removes the listeners and the references.
 */
package com.rendazo.bear.fragments.ezcameras;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Sends the touches of the four direction buttons of YsControlFragment to onPtzTouch.
 */
public class YsControlFragment_ViewBinding implements Unbinder {
    private YsControlFragment target;

    private View btnPtzUpView;
    private View btnPtzDownView;
    private View btnPtzLeftView;
    private View btnPtzRightView;

    @UiThread
    public YsControlFragment_ViewBinding(final YsControlFragment target, View source) {
        this.target = target;

        // One listener is shared by all four buttons; onPtzTouch tells them apart by view id.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onPtzTouch(p0, p1);
            }
        };
        // findRequiredView throws if the id is missing from the layout, naming the bound method in
        // its message.
        btnPtzUpView = Utils.findRequiredView(source, R.id.btn_ptz_up, "method 'onPtzTouch'");
        btnPtzUpView.setOnTouchListener(listener);
        btnPtzDownView = Utils.findRequiredView(source, R.id.btn_ptz_down, "method 'onPtzTouch'");
        btnPtzDownView.setOnTouchListener(listener);
        btnPtzLeftView = Utils.findRequiredView(source, R.id.btn_ptz_left, "method 'onPtzTouch'");
        btnPtzLeftView.setOnTouchListener(listener);
        btnPtzRightView = Utils.findRequiredView(source, R.id.btn_ptz_right, "method 'onPtzTouch'");
        btnPtzRightView.setOnTouchListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call throws; clearing target first marks this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from holding the fragment after its view is
        // destroyed.
        btnPtzUpView.setOnTouchListener(null);
        btnPtzUpView = null;
        btnPtzDownView.setOnTouchListener(null);
        btnPtzDownView = null;
        btnPtzLeftView.setOnTouchListener(null);
        btnPtzLeftView = null;
        btnPtzRightView.setOnTouchListener(null);
        btnPtzRightView = null;
    }
}
