/*
 * Gson holder for a scene: a numeric id plus an optional extra with name, cover and a list of
 * target parameters. It is Parcelable, so a whole scene, targets included, can be passed between
 * screens.
 */
package com.rendazo.bear.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 场景 (Gson, "scene_linkages" with type=scene); passed for editing as the Parcelable extra "bean".
 */
public class SceneBean implements Parcelable {
    private int id;
    private ExtraBean extra;

    public int getId() {
        return id;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String name;
        private String cover;
        private List<ParameterBean> targets;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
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
        // A 0/1 marker comes before extra so that a null extra survives the trip: with null only
        // the id and a 0 are written, and createFromParcel reads the marker before anything else.
        dest.writeInt(extra == null ? 0 : 1);
        if (extra != null) {
            dest.writeString(extra.name);
            dest.writeString(extra.cover);
            // The targets go through ParameterBean's own parcel methods; a null list is written as
            // a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(extra.targets);
        }
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel in) {
            SceneBean bean = new SceneBean();
            bean.id = in.readInt();
            if (in.readInt() == 1) {
                bean.extra = new ExtraBean();
                bean.extra.name = in.readString();
                bean.extra.cover = in.readString();
                bean.extra.targets = in.createTypedArrayList(ParameterBean.CREATOR);
            }
            return bean;
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };
}
