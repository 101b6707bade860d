/*
 * Lists gateway devices that have not yet been created. Each row shows the device name in white
 * and its icon, downsized to 40dp square, from ICON_BASE plus the icon path. The row's cl_item is
 * registered as a child click target.
 */
package com.rendazo.bear.adapters;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.beans.GatewayNotCreateDeviceBean;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;

import java.util.List;

public class GatewayDeviceAdapter extends BaseQuickAdapter<GatewayNotCreateDeviceBean, BaseViewHolder> {

    public GatewayDeviceAdapter(@Nullable List<GatewayNotCreateDeviceBean> data) {
        super(R.layout.item_gateway_device, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GatewayNotCreateDeviceBean item) {
        // The name and the icon path below are both read through getServer().getExtra(), so each
        // item needs a non-null server with a non-null extra.
        helper.setText(R.id.tv_device_name, item.getServer().getExtra().getName())
                .setTextColor(R.id.tv_device_name, Color.WHITE)
                .addOnClickListener(R.id.cl_item);

        String url = ApiUtils.ICON_BASE + item.getServer().getExtra().getIcon();
        // 40dp is converted to pixels for the current display, so the decoded bitmap matches the
        // on-screen icon size instead of the source size.
        int x = WindowUtils.dip2px(mContext, 40);
        int y = WindowUtils.dip2px(mContext, 40);
        MyPicassoUtils.downSizeImageForUrl(x, y, url, helper.getView(R.id.iv_devices_icon));
    }
}
