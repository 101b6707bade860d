/*
 * Read-only Gson holder for the user profile: id and name at the top level, profile details under
 * extra, and a list of bound accounts.
 */
package com.rendazo.bear.beans;

import java.util.List;

/**
 * 用户信息 (Gson, "user" of users/me, update_profile and upload/avatar replies).
 */
public class UserBean {
    private String id;
    private String name;
    private ExtraBean extra;
    /**
     * One entry per bound account; null when the reply has no binds array.
     */
    private List<BindsBean> binds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public List<BindsBean> getBinds() {
        return binds;
    }

    /**
     * Nickname, sex, birthday and avatar are all kept as raw strings; extra stays null if the
     * reply omits it.
     */
    public static class ExtraBean {
        private String nick_name;
        private String sex;
        private String birthday;
        private String avatar;

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 绑定的账号, e.g. service "phone", name "86-13800000000".
     */
    public static class BindsBean {
        private String service;
        private String name;

        public String getService() {
            return service;
        }

        public String getName() {
            return name;
        }
    }
}
