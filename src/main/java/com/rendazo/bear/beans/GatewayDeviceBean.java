/*
 * Read-only holder for one gateway sub-device, filled by Gson from the reply. It has no setters,
 * so its values come only from deserialization.
 */
package com.rendazo.bear.beans;

/**
 * 网关子设备 (Gson, "devices" of devices/gateway/{uuid}/): meta.warn "ON"/"OFF" is its zone alarm.
 */
public class GatewayDeviceBean {
    private String uuid;
    private String icon;
    private MetaBean meta;

    public String getUuid() {
        return uuid;
    }

    public String getIcon() {
        return icon;
    }

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * Nested object holding the display name and the alarm flag; getMeta returns null when the
     * reply has no meta object.
     */
    public static class MetaBean {
        private String name;
        private String warn;

        public String getName() {
            return name;
        }

        public String getWarn() {
            return warn;
        }
    }
}
