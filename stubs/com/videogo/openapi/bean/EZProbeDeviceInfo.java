// Stand-in for the EZVIZ SDK's EZProbeDeviceInfo (not served; a device/service is not rebuilt): a camera's
// set-up abilities (AP 2 = soft-AP, WiFi 3 = smart config, 0 = none).
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final int supportAP;
    private final int supportWifi;
    private final int supportSoundWave;

    public EZProbeDeviceInfo(int supportAP, int supportWifi, int supportSoundWave) {
        this.supportAP = supportAP;
        this.supportWifi = supportWifi;
        this.supportSoundWave = supportSoundWave;
    }

    public int getSupportAP() { return supportAP; }

    public int getSupportWifi() { return supportWifi; }

    public int getSupportSoundWave() { return supportSoundWave; }
}
