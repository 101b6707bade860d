/*
 * Read-only Gson holder for a product or category: code and name at the top level, device_key and
 * icon under extra, which stays null if the reply omits it.
 */
package com.rendazo.bear.beans;

/**
 * 产品或产品分类 (Gson, "products"); code selects a category's products.
 */
public class ProductBean {
    private String code;
    private String name;
    private ExtraBean extra;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String device_key;
        private String icon;

        public String getDevice_key() {
            return device_key;
        }

        public String getIcon() {
            return icon;
        }
    }
}
