// Stand-in for the EZVIZ WiFi set-up SDK's progress codes (not served; a device/service is not rebuilt).
package com.ezviz.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    CONNECTING_SENT_CONFIGURATION_TO_DEVICE(100), CONNECTED_TO_WIFI(101), CONNECTED_TO_PLATFORM(102);

    public final int code;

    EZConfigWifiInfoEnum(int code) {
        this.code = code;
    }
}
