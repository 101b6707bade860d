/*
 * Holds one device state parameter. name, method and data come from the server reply, while uuid,
 * device name and icon are set afterwards through setters to tie the parameter to a device. As a
 * Parcelable it carries all six strings between screens.
 */
package com.rendazo.bear.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备状态参数 (Gson, "parameters"); a picked one becomes a scene trigger or target and travels
 * back as the Parcelable extra "bean".
 */
public class ParameterBean implements Parcelable {
    private String name;
    private String method;
    private String data;
    private String uuid;
    private String device_name;
    private String device_icon;

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_icon() {
        return device_icon;
    }

    public void setDevice_icon(String device_icon) {
        this.device_icon = device_icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(method);
        dest.writeString(data);
        dest.writeString(uuid);
        dest.writeString(device_name);
        dest.writeString(device_icon);
    }

    public static final Creator<ParameterBean> CREATOR = new Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel in) {
            // Built through the no-arg constructor, with the private fields assigned directly,
            // which the nested anonymous class is allowed to do.
            ParameterBean bean = new ParameterBean();
            bean.name = in.readString();
            bean.method = in.readString();
            bean.data = in.readString();
            bean.uuid = in.readString();
            bean.device_name = in.readString();
            bean.device_icon = in.readString();
            return bean;
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };
}
