/*
 * Fills the two text fields of a device-manager row holder from the row view and clears them again
 * on unbind. The lookups throw if either id is missing from the row layout.
 */
package com.rendazo.bear.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class DeviceManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DeviceManagerAdapter.ViewHolder target;

    @UiThread
    public DeviceManagerAdapter$ViewHolder_ViewBinding(DeviceManagerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceManagerAdapter.ViewHolder target = this.target;
        // unbind() can run once per binding; a second call throws because target was already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDeviceName = null;
        target.tvDeviceStatus = null;
    }
}
