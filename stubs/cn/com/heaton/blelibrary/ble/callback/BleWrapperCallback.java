// Stand-in for the heaton BLE library's app-wide callback (not served; a device/service is not rebuilt):
// set once in Ble.options(); the stand-in calls it for every scan result, link change, ready link and
// notification, besides the per-call callbacks.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleWrapperCallback<T> {
    public void onLeScan(T device, int rssi, byte[] scanRecord) { }

    public void onConnectionChanged(T device) { }

    public void onReady(T device) { }

    public void onChanged(T device, BluetoothGattCharacteristic characteristic) { }
}
