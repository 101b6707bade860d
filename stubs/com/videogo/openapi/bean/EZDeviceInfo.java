// Stand-in for the EZVIZ SDK's EZDeviceInfo (not served; a device/service is not rebuilt): a stand-in camera
// as the cloud lists it (named by its serial, one channel).
package com.videogo.openapi.bean;

import java.util.Collections;
import java.util.List;

public class EZDeviceInfo {
    private final String deviceSerial;
    private final List<EZCameraInfo> cameras;

    public EZDeviceInfo(String deviceSerial, EZCameraInfo camera) {
        this.deviceSerial = deviceSerial;
        this.cameras = Collections.singletonList(camera);
    }

    public String getDeviceName() { return deviceSerial; }

    public String getDeviceSerial() { return deviceSerial; }

    public String getDeviceType() { return "camera"; }

    public int getCameraNum() { return cameras.size(); }

    public List<EZCameraInfo> getCameraInfoList() { return cameras; }
}
