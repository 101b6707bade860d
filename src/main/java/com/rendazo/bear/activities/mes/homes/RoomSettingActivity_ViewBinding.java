/*
 * Binds the activity's three view fields by resource id, looking them up under a source view that
 * defaults to the window's decor view. A missing view or a view of the wrong type fails through
 * Utils with the field name in the message. unbind nulls the fields and clears the target, so it
 * can run only once.
 */
package com.rendazo.bear.activities.mes.homes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.rendazo.bear.R;

public class RoomSettingActivity_ViewBinding implements Unbinder {
    private RoomSettingActivity target;

    @UiThread
    public RoomSettingActivity_ViewBinding(RoomSettingActivity target) {
        // Looks views up from the whole window, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomSettingActivity_ViewBinding(RoomSettingActivity target, View source) {
        this.target = target;

        target.mLlRoom = Utils.findRequiredViewAsType(source, R.id.cl_room, "field 'mLlRoom'", LinearLayout.class);
        target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SuperSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomSettingActivity target = this.target;
        // A second unbind throws here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlRoom = null;
        target.mTvRoomName = null;
        target.mSwipeRefresh = null;
    }
}
