// Stand-in for the EZVIZ cloud and its cameras (not served; a device/service is not rebuilt): cameras come from
// -Dbear.ezviz.cameras="serial,verifyCode,online(true|false),imagePath[,setUp];..." (none when unset), setUp
// being the camera's WiFi set-up abilities "ap", "smart" (smart config) or "ap+smart" (default "ap"). Every SDK
// call the app makes is kept in CALLS and printed.
package com.videogo.openapi;

import com.videogo.exception.BaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInCamera {
    public static final int ERROR_NO_TOKEN = 10002;
    public static final int ERROR_OFFLINE = 120007;
    public static final int ERROR_VERIFY_CODE = 120010;
    public static final int ERROR_UNKNOWN_DEVICE = 120020;
    /** A known camera not yet on WiFi: it offers soft-AP set-up. */
    public static final int ERROR_NEEDS_AP_CONFIG = 120023;

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static String parsedFrom;
    private static List<StandInCamera> cameras = new ArrayList<>();

    public final String serial;
    public final String verifyCode;
    public final String imagePath;
    /** Set-up abilities: soft-AP (a hotspot of its own), smart config (hears the WiFi settings). */
    public final boolean ap, smart;
    public volatile boolean online;

    private StandInCamera(String serial, String verifyCode, boolean online, String imagePath, String setUp) {
        this.serial = serial;
        this.verifyCode = verifyCode;
        this.online = online;
        this.imagePath = imagePath;
        this.ap = setUp.contains("ap");
        this.smart = setUp.contains("smart");
    }

    public static void record(String call) {
        CALLS.add(call);
        System.out.println("EZVIZ stand-in: " + call);
    }

    static synchronized List<StandInCamera> all() {
        String spec = System.getProperty("bear.ezviz.cameras", "");
        if (!spec.equals(parsedFrom)) {
            parsedFrom = spec;
            cameras = new ArrayList<>();
            for (String one : spec.split(";")) {
                String[] f = one.split(",");
                if (f.length == 4 || f.length == 5) {
                    cameras.add(new StandInCamera(f[0].trim().toUpperCase(), f[1].trim(), Boolean.parseBoolean(f[2].trim()), f[3].trim(),
                            f.length == 5 ? f[4].trim() : "ap"));
                }
            }
        }
        return cameras;
    }

    public static StandInCamera find(String serial) {
        for (StandInCamera c : all()) {
            if (c.serial.equalsIgnoreCase(serial)) return c;
        }
        return null;
    }

    /** The camera for a cloud call: needs the access token and a known serial. */
    static StandInCamera cloud(String serial) throws BaseException {
        if (EZOpenSDK.getInstance().accessToken == null) throw new BaseException("no access token", ERROR_NO_TOKEN);
        StandInCamera c = find(serial);
        if (c == null) throw new BaseException("unknown device " + serial, ERROR_UNKNOWN_DEVICE);
        return c;
    }
}
