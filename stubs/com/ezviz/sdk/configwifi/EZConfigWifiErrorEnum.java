// Stand-in for the EZVIZ WiFi set-up SDK's error codes (not served; a device/service is not rebuilt).
package com.ezviz.sdk.configwifi;

public enum EZConfigWifiErrorEnum {
    CONFIG_TIMEOUT(1), MAY_LACK_LOCATION_PERMISSION(2), WRONG_DEVICE_VERIFY_CODE(3);

    public final int code;

    EZConfigWifiErrorEnum(int code) {
        this.code = code;
    }
}
