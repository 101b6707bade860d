// Stand-in for the EZVIZ WiFi set-up SDK (not served; a device/service is not rebuilt): soft-AP set-up of a
// StandInCamera. An unknown serial or a camera without soft-AP times out, a wrong verify code is refused; the right
// one puts the camera online and reports settings sent, WiFi joined, platform reached (until stopAPConfig). Calls
// are recorded.
package com.ezviz.sdk.configwifi;

import android.app.Application;

import com.ezviz.sdk.configwifi.ap.ApConfigParam;
import com.ezviz.sdk.configwifi.common.EZConfigWifiCallback;
import com.videogo.openapi.StandInCamera;

public class EZWiFiConfigManager {
    private static volatile boolean running;

    public static void showLog(boolean show) {
        StandInCamera.record("configwifi showLog " + show);
    }

    public static void startAPConfig(Application app, ApConfigParam p, EZConfigWifiCallback callback) {
        StandInCamera.record("startAPConfig " + p.deviceSerial + " code=" + p.deviceVerifyCode + " hotspot=" + p.deviceHotspotSsid
                + " router=" + p.routerWifiSsid + " pwd=" + p.routerWifiPwd + " autoConnect=" + p.autoConnect);
        running = true;
        new Thread(() -> {
            StandInCamera c = StandInCamera.find(p.deviceSerial);
            if (c == null || !c.ap) {
                callback.onError(EZConfigWifiErrorEnum.CONFIG_TIMEOUT.code, "no hotspot of device " + p.deviceSerial);
            } else if (!c.verifyCode.equals(p.deviceVerifyCode)) {
                callback.onError(EZConfigWifiErrorEnum.WRONG_DEVICE_VERIFY_CODE.code, "wrong verify code");
            } else {
                c.online = true;
                for (EZConfigWifiInfoEnum step : EZConfigWifiInfoEnum.values()) {
                    if (running) callback.onInfo(step.code, step.name());
                }
            }
        }).start();
    }

    public static void stopAPConfig() {
        StandInCamera.record("stopAPConfig");
        running = false;
    }
}
