/*
 * Receives the BLE library's scan, connection, ready and notification events for BleRssiDevice and
 * only logs them at debug level. It keeps no state and sends nothing back to the devices.
 */
package com.rendazo.bear.callbacks;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.rendazo.bear.beans.BleRssiDevice;
import com.rendazo.bear.utils.HexUtil;

import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;

/**
 * 全局蓝牙回调: logs every scan result, link change, ready link and notification.
 */
public class MyBleWrapperCallback extends BleWrapperCallback<BleRssiDevice> {
    private static final String TAG = "MyBleWrapperCallback";

    @Override
    public void onLeScan(BleRssiDevice device, int rssi, byte[] scanRecord) {
        Log.d(TAG, "onLeScan: " + device + " rssi " + rssi);
    }

    @Override
    public void onConnectionChanged(BleRssiDevice device) {
        Log.d(TAG, "onConnectionChanged: " + device);
    }

    @Override
    public void onReady(BleRssiDevice device) {
        Log.d(TAG, "onReady: " + device);
    }

    @Override
    public void onChanged(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
        // Logs the characteristic's uuid and its current value turned into hex text by HexUtil, so
        // each notification's bytes can be read straight from the log.
        Log.d(TAG, "onChanged: " + device + " " + characteristic.getUuid() + " " + HexUtil.bytesToHexString(characteristic.getValue()));
    }
}
