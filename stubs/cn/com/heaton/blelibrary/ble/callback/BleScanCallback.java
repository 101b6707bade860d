// Stand-in for the heaton BLE library's scan callback (not served; a device/service is not rebuilt).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleScanCallback<T> {
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() { }

    public void onStop() { }

    public void onScanFailed(int errorCode) { }
}
