/*
 * Finds the device-name field and the save button under a root view, fills the activity's field
 * and forwards save clicks to onViewClicked. unbind nulls the field, detaches the listener and
 * throws if called a second time.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the name field of UpdateDeviceInfoActivity and sends save taps to onViewClicked.
 */
public class UpdateDeviceInfoActivity_ViewBinding implements Unbinder {
    private UpdateDeviceInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener; the button has no field in the activity.
     */
    private View btnSaveView;

    @UiThread
    public UpdateDeviceInfoActivity_ViewBinding(UpdateDeviceInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDeviceInfoActivity_ViewBinding(final UpdateDeviceInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mEtDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'mEtDeviceName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        btnSaveView = view;
        // The debouncing listener ignores further clicks until the main thread has finished
        // handling the current one, which limits duplicate save requests from a quick double tap.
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
        UpdateDeviceInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtDeviceName = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
