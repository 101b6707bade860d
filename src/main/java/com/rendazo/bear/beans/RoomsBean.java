/*
 * Read-only Gson holder for a room that can also be passed between screens as a Parcelable. The id
 * is a string while home_id and device_count are ints.
 */
package com.rendazo.bear.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间 (Gson, "rooms"); passed to RoomSettingActivity as the Parcelable extra "bean".
 */
public class RoomsBean implements Parcelable {
    private String id;
    private String name;
    private int home_id;
    private int device_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHome_id() {
        return home_id;
    }

    public int getDevice_count() {
        return device_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, name, home_id, device_count, matching createFromParcel exactly; the strings
        // may be null, the ints are written as plain values.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(home_id);
        dest.writeInt(device_count);
    }

    public static final Creator<RoomsBean> CREATOR = new Creator<RoomsBean>() {
        @Override
        public RoomsBean createFromParcel(Parcel in) {
            // There are no setters, so the four fields are restored directly on a fresh instance.
            RoomsBean bean = new RoomsBean();
            bean.id = in.readString();
            bean.name = in.readString();
            bean.home_id = in.readInt();
            bean.device_count = in.readInt();
            return bean;
        }

        @Override
        public RoomsBean[] newArray(int size) {
            return new RoomsBean[size];
        }
    };
}
