// Stand-in for the EZVIZ SDK's listener holder (not served; a device/service is not rebuilt).
package com.videogo.openapi;

public class EZOpenSDKListener {
    public abstract static class EZStartConfigWifiCallback {
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
