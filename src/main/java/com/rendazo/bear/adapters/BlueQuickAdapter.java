/*
 * Lists BLE devices with a name label and a pairing-state label, and registers cl_item as a child
 * click target. A device with an empty or null name gets a fixed placeholder label instead.
 */
package com.rendazo.bear.adapters;

import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;

import java.util.List;

public class BlueQuickAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {


    public BlueQuickAdapter(@Nullable List<BleDevice> data) {
        super(R.layout.item_blue, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BleDevice item) {
        String bleName = item.getBleName();
        int connectionState = item.getConnectionState();

        // TextUtils.isEmpty treats both null and "" as empty, so both cases fall through to the
        // placeholder text.
        if (!TextUtils.isEmpty(bleName)) {
            helper.setText(R.id.tv_blue_name, bleName);
        } else {
            helper.setText(R.id.tv_blue_name, "未知设备");
        }

        // Only these three states set a label. Any other value leaves the state text the recycled
        // row already had.
        switch (connectionState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                helper.setText(R.id.tv_blue_state, "未配对");
                break;
            case BluetoothProfile.STATE_CONNECTING:
                helper.setText(R.id.tv_blue_state, "正在配对");
                break;
            case BluetoothProfile.STATE_CONNECTED:
                helper.setText(R.id.tv_blue_state, "已配对");
                break;
        }

        // Registered on every bind so the adapter's child click listener receives taps on the row
        // container.
        helper.addOnClickListener(R.id.cl_item);

    }
}
