/*
 * Read-only Gson holder pairing a home with its device list. device_count is its own JSON field
 * and is not computed from devices, so nothing keeps the two in step.
 */
package com.rendazo.bear.beans;

import java.util.List;

/**
 * 一个家庭及其设备 (Gson, "homes" of devices/homes).
 */
public class HomeManagerBean {
    private HomesBean home;
    private int home_id;
    private int device_count;
    private List<DeviceBean> devices;

    public HomesBean getHome() {
        return home;
    }

    public int getHome_id() {
        return home_id;
    }

    public int getDevice_count() {
        return device_count;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }
}
