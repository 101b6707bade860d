// Stand-in for the heaton BLE library's BleFactory (not served; a device/service is not rebuilt): makes the
// app's device object for an address and name the stand-in radio finds.
package cn.com.heaton.blelibrary.ble.model;

public abstract class BleFactory<T extends BleDevice> {
    public abstract T create(String address, String name);
}
