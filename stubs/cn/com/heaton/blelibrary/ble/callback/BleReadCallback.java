// Stand-in for the heaton BLE library's read callback (not served; a device/service is not rebuilt).
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleReadCallback<T> {
    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) { }

    public void onReadFailed(T device, int failedCode) { }
}
