/*
 * Fills item_gateway_item_device rows from GatewayDeviceBean: the name comes from meta, and the
 * icon is loaded from ApiUtils.ICON_BASE plus the icon path. The image is requested at 40 dp
 * square in pixels, so a screen with density 3.0 asks for 120×120.
 */
package com.rendazo.bear.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.beans.GatewayDeviceBean;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The sub-devices of a gateway, each with its icon and name.
 */
public class GatewayItemDeviceQuickAdapter extends BaseQuickAdapter<GatewayDeviceBean, BaseViewHolder> {

    public GatewayItemDeviceQuickAdapter(@Nullable List<GatewayDeviceBean> data) {
        super(R.layout.item_gateway_item_device, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GatewayDeviceBean item) {
        // getMeta() is read without a null check, so every item must carry meta.
        helper.setText(R.id.tv_device_name, item.getMeta().getName());
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The icon path is appended to the base string as it stands; no separator is added.
            String url = ApiUtils.ICON_BASE + item.getIcon();
            int size = WindowUtils.dip2px(mContext, 40);
            MyPicassoUtils.downSizeImageForUrl(size, size, url, helper.getView(R.id.iv_devices_icon));
        } else {
            // A recycled row drops the earlier device's icon and its pending load.
            Picasso.get().cancelRequest((ImageView) helper.getView(R.id.iv_devices_icon));
            ((ImageView) helper.getView(R.id.iv_devices_icon)).setImageDrawable(null);
        }
    }
}
