/*
 * Gson holder for a linkage rule: id, home, status and an optional extra holding name, cover, the
 * trigger parameter and the target list. The two parcel methods must keep the same field order and
 * the same extra marker.
 */
package com.rendazo.bear.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 联动 (Gson, "scene_linkages" with type=linkage): a trigger (source_info) and its targets; status
 * is the on/off state LinkageQuickAdapter switches. Passed for editing as the Parcelable extra "bean".
 */
public class SceneLinkageBean implements Parcelable {
    private int id;
    private int home_id;
    private String status;
    private ExtraBean extra;

    public int getId() {
        return id;
    }

    public int getHome_id() {
        return home_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the one mutable field; every other value is set only by Gson or createFromParcel.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String name;
        private String cover;
        private ParameterBean source_info;
        private List<ParameterBean> targets;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public ParameterBean getSource_info() {
            return source_info;
        }

        public List<ParameterBean> getTargets() {
            return targets;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(home_id);
        dest.writeString(status);
        // Marker 1 means extra follows; with 0 the parcel ends after status, so the reader checks
        // the marker before reading any extra field.
        dest.writeInt(extra == null ? 0 : 1);
        if (extra != null) {
            dest.writeString(extra.name);
            dest.writeString(extra.cover);
            // The single trigger is written with its class name, so reading it needs a class
            // loader that can find ParameterBean; the target list is typed and needs no class
            // name.
            dest.writeParcelable(extra.source_info, flags);
            dest.writeTypedList(extra.targets);
        }
    }

    public static final Creator<SceneLinkageBean> CREATOR = new Creator<SceneLinkageBean>() {
        @Override
        public SceneLinkageBean createFromParcel(Parcel in) {
            SceneLinkageBean bean = new SceneLinkageBean();
            bean.id = in.readInt();
            bean.home_id = in.readInt();
            bean.status = in.readString();
            if (in.readInt() == 1) {
                bean.extra = new ExtraBean();
                bean.extra.name = in.readString();
                bean.extra.cover = in.readString();
                // Reads in the same order writeToParcel writes; a null trigger was written as a
                // null marker and comes back as null.
                bean.extra.source_info = in.readParcelable(ParameterBean.class.getClassLoader());
                bean.extra.targets = in.createTypedArrayList(ParameterBean.CREATOR);
            }
            return bean;
        }

        @Override
        public SceneLinkageBean[] newArray(int size) {
            return new SceneLinkageBean[size];
        }
    };
}
