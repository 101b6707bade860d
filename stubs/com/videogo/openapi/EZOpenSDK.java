// Stand-in for the EZVIZ SDK's EZOpenSDK (not served; a device/service is not rebuilt): cloud calls answer from
// the StandInCamera cameras and need the access token the app set; every call is recorded in StandInCamera.CALLS.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();
    volatile String accessToken;
    private volatile boolean configuring;

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static void showSDKLog(boolean show) {
        StandInCamera.record("showSDKLog " + show);
    }

    public static void enableP2P(boolean enable) {
        StandInCamera.record("enableP2P " + enable);
    }

    public static void initLib(Application app, String appKey) {
        // Nothing is set up: the SDK loads its native library here, while this stub only records
        // the key, so every other call works without it.
        StandInCamera.record("initLib " + appKey);
    }

    public void setAccessToken(String token) {
        StandInCamera.record("setAccessToken " + token);
        accessToken = token == null || token.isEmpty() ? null : token;
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String serial, String deviceType) {
        StandInCamera.record("probeDeviceInfo " + serial + " " + deviceType);
        try {
            StandInCamera c = StandInCamera.cloud(serial);
            EZProbeDeviceInfo info = new EZProbeDeviceInfo(c.ap ? 2 : 0, c.smart ? 3 : 0, 0);
            if (c.online) return new EZProbeDeviceInfoResult(null, info);
            return new EZProbeDeviceInfoResult(new BaseException("device not on WiFi", StandInCamera.ERROR_NEEDS_AP_CONFIG), info);
        } catch (BaseException e) {
            return new EZProbeDeviceInfoResult(e, null);
        }
    }

    /** Smart config: a known camera able to do it hears the WiFi settings, joins and registers; others never answer. */
    public void startConfigWifi(Context context, String serial, String ssid, String password,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        StandInCamera.record("startConfigWifi " + serial + " ssid=" + ssid + " pwd=" + password);
        configuring = true;
        StandInCamera c = StandInCamera.find(serial);
        if (c == null || !c.smart) return;
        new Thread(() -> {
            c.online = true;
            if (configuring) callback.onStartConfigWifiCallback(serial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
            if (configuring) callback.onStartConfigWifiCallback(serial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
        }).start();
    }

    public void stopConfigWiFi() {
        StandInCamera.record("stopConfigWiFi");
        configuring = false;
    }

    public List<EZDeviceInfo> getDeviceList(int page, int size) throws BaseException {
        StandInCamera.record("getDeviceList " + page + " " + size);
        // A missing token is the only failure this stub gives; the SDK asks its cloud over the
        // network and can fail in more ways.
        if (accessToken == null) throw new BaseException("no access token", StandInCamera.ERROR_NO_TOKEN);
        List<EZDeviceInfo> list = new ArrayList<>();
        List<StandInCamera> all = StandInCamera.all();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            String serial = all.get(i).serial;
            list.add(new EZDeviceInfo(serial, new EZCameraInfo(serial, 1)));
        }
        return list;
    }

    public EZPlayer createPlayer(String serial, int cameraNo) {
        StandInCamera.record("createPlayer " + serial + " " + cameraNo);
        try {
            return new EZPlayer(StandInCamera.cloud(serial), cameraNo);
        } catch (BaseException e) {
            StandInCamera.record("createPlayer failed: " + e.getMessage());
            return null;
        }
    }

    public void releasePlayer(EZPlayer player) {
        // The player is not released: the SDK frees the player's resources here, while this stub
        // only records the call.
        StandInCamera.record("releasePlayer");
    }

    public boolean setVideoLevel(String serial, int cameraNo, int level) throws BaseException {
        StandInCamera.record("setVideoLevel " + serial + " " + cameraNo + " " + level);
        if (!StandInCamera.cloud(serial).online) throw new BaseException("device offline", StandInCamera.ERROR_OFFLINE);
        return true;
    }

    public boolean controlPTZ(String serial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        StandInCamera.record("controlPTZ " + serial + " " + cameraNo + " " + command + " " + action + " speed " + speed);
        if (!StandInCamera.cloud(serial).online) throw new BaseException("device offline", StandInCamera.ERROR_OFFLINE);
        return true;
    }
}
