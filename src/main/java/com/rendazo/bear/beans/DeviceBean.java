/*
 * Gson model of one device, with nested info, version and meta objects. Only show and meta's
 * note_name, phone and note_info have setters; the other fields keep what Gson parsed. show is
 * transient, so Gson neither reads nor writes it, and it is false in every freshly parsed bean.
 */
package com.rendazo.bear.beans;

/**
 * 设备 (Gson, "device" / "devices"); screens get it as JSON in the extra "bean".
 */
public class DeviceBean {
    private String id;
    private String uuid;
    private String orig_uuid;
    private String key;
    private String token;
    private String home_id;
    private String room_id;
    private String room_name;
    /**
     * Null when the JSON has no "info"; IndexAdapter checks for that before reading the icon.
     */
    private InfoBean info;
    private VersionBean version;
    /**
     * Null when the JSON has no "meta"; IndexAdapter falls back to an empty name in that case.
     */
    private MetaBean meta;
    // 房间设置里是否勾选, only kept in memory
    private transient boolean show;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOrig_uuid() {
        return orig_uuid;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getHome_id() {
        return home_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public InfoBean getInfo() {
        return info;
    }

    public VersionBean getVersion() {
        return version;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 产品信息: icon path and extra.type (bluetooth, gateway, ys7, dog, other).
     */
    public static class InfoBean {
        private String icon;
        private ExtraBean extra;

        public String getIcon() {
            return icon;
        }

        public ExtraBean getExtra() {
            return extra;
        }
    }

    /**
     * Holds the type string found under info.extra.
     */
    public static class ExtraBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * 应用包版本: file_key names the panel zip.
     */
    public static class VersionBean {
        private String file_key;

        public String getFile_key() {
            return file_key;
        }
    }

    /**
     * 用户设置的设备属性
     */
    public static class MetaBean {
        private String name;
        private String warn;
        private String validate_code;
        private String note_name;
        private String phone;
        private String note_info;
        private String city;
        private Integer volume; // null when the device has none, so Gson leaves it out of the meta sent back
        private String player;

        public String getName() {
            return name;
        }

        public String getWarn() {
            return warn;
        }

        public String getValidate_code() {
            return validate_code;
        }

        public String getNote_name() {
            return note_name;
        }

        public void setNote_name(String note_name) {
            this.note_name = note_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNote_info() {
            return note_info;
        }

        public void setNote_info(String note_info) {
            this.note_info = note_info;
        }

        public String getCity() {
            return city;
        }

        /**
         * Unboxes with a default, so a null volume reads as 0. Through this getter, callers cannot
         * tell a missing volume from a volume of 0.
         */
        public int getVolume() {
            return volume == null ? 0 : volume;
        }

        public String getPlayer() {
            return player;
        }
    }
}
