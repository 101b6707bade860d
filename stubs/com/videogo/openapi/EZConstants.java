// Stand-in for the EZVIZ SDK's constants (not served; a device/service is not rebuilt): WiFi set-up states,
// pan/tilt commands and the message codes EZPlayer posts to the app's handler.
package com.videogo.openapi;

public class EZConstants {
    public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED }

    public enum EZPTZCommand { EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight }

    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        /** arg1 carries the error code. */
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    }
}
