// Stand-in for the heaton BLE library's UuidUtils (not served; a device/service is not rebuilt): expands a
// 16-bit Bluetooth UUID onto the Bluetooth base UUID.
package cn.com.heaton.blelibrary.ble.utils;

public class UuidUtils {
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
