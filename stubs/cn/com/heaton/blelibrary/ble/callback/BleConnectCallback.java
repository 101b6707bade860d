// Stand-in for the heaton BLE library's connect callback (not served; a device/service is not rebuilt).
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

public abstract class BleConnectCallback<T> {
    public abstract void onConnectionChanged(T device);

    public void onConnectTimeOut(T device) { }

    public void onConnectCancel(T device) { }

    /** The stand-in has no GATT client: gatt is null. */
    public void onServicesDiscovered(T device, BluetoothGatt gatt) { }

    public void onReady(T device) { }

    public void onConnectException(T device, int errorCode) { }
}
