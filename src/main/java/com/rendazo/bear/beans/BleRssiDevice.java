package com.rendazo.bear.beans;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 扫描到的蓝牙设备, made by the BLE factory set in MyApp.
 */
public class BleRssiDevice extends BleDevice {

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }
}
