// Stand-in for the EZVIZ WiFi set-up SDK's callback (not served; a device/service is not rebuilt): codes are
// EZConfigWifiInfoEnum / EZConfigWifiErrorEnum codes.
package com.ezviz.sdk.configwifi.common;

public abstract class EZConfigWifiCallback {
    public void onInfo(int code, String message) { }

    public void onError(int code, String message) { }
}
