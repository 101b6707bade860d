/*
 * Read-only Gson holder for a home: a numeric id, a name and an optional nested address object.
 */
package com.rendazo.bear.beans;

/**
 * 家庭 (Gson, "home" / "homes").
 */
public class HomesBean {
    private int id;
    private String name;
    private ExtraBean extra;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    /**
     * 家庭地址
     */
    public static class ExtraBean {
        /**
         * The address is three separate strings, province, city and county; extra stays null when
         * the reply omits it.
         */
        private String province;
        private String city;
        private String county;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }
    }
}
