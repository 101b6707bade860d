/*
 * Read-only Gson holder for one discovered device: its token at the top level, dev_key under
 * server, and name and icon one level deeper under server's extra.
 */
package com.rendazo.bear.beans;

/**
 * 网关发现但未创建的zigbee设备 (Gson, "device_list").
 */
public class GatewayNotCreateDeviceBean {
    private String device_token;
    private ServerBean server;

    public String getDevice_token() {
        return device_token;
    }

    public ServerBean getServer() {
        return server;
    }

    /**
     * A level missing from the JSON stays null, so getServer().getExtra() chains need a null check
     * at each step.
     */
    public static class ServerBean {
        private String dev_key;
        private ExtraBean extra;

        public String getDev_key() {
            return dev_key;
        }

        public ExtraBean getExtra() {
            return extra;
        }
    }

    public static class ExtraBean {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
