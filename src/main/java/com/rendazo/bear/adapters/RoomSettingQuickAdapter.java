/*
 * A quick-adapter form of the room-setting device list, with the row container registered as a
 * clickable child. Each row shows the device's meta name, a check-box image that is selected when
 * isShow is true, and an icon from the image base URL.
 */
package com.rendazo.bear.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.utils.ApiUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RoomSettingQuickAdapter extends BaseQuickAdapter<DeviceBean,BaseViewHolder> {
    public RoomSettingQuickAdapter(List<DeviceBean> data) {
        super(R.layout.item_room_setting,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // getMeta() must be non-null for every item.
        helper.setText(R.id.tv_device_name,item.getMeta().getName())
        .addOnClickListener(R.id.cl_item);
        // Set on every bind, so a recycled row never keeps the previous item's check state.
        ImageView view = helper.getView(R.id.iv_checkBox);
        view.setSelected(item.isShow());
        // A null or empty icon makes no request and leaves the row without an icon, and getInfo()
        // must be non-null. Icons are resized to 50×50 pixels.
        Picasso.get().cancelRequest((ImageView) helper.getView(R.id.iv_room_icon));
        ((ImageView) helper.getView(R.id.iv_room_icon)).setImageDrawable(null);
        if (!TextUtils.isEmpty(item.getInfo().getIcon())) {
            String url = ApiUtils.IMAGE_BASE + item.getInfo().getIcon();
            Picasso.get().load(url)
                    .resize(50, 50)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_room_icon));
        }
    }
}
