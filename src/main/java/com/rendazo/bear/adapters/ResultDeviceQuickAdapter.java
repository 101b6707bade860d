/*
 * Binds each ParameterBean as a result row showing its name as status text beside its device name.
 * The row container is registered for long-press, and a device icon is fetched down-sized from the
 * image base URL.
 */
package com.rendazo.bear.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.ParameterBean;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;

import java.util.List;

public class ResultDeviceQuickAdapter extends BaseQuickAdapter<ParameterBean, BaseViewHolder> {
    public ResultDeviceQuickAdapter(@Nullable List<ParameterBean> data) {
        super(R.layout.item_result_device, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParameterBean item) {
        helper.setText(R.id.tv_device_status, item.getName())
                .setText(R.id.tv_device_name, item.getDevice_name())
                .addOnLongClickListener(R.id.ll_item);
        ImageView iconImageView = helper.getView(R.id.iv_devices_icon);
        String url = ApiUtils.IMAGE_BASE + item.getDevice_icon();
        // 60 dp is converted to pixels for this screen and used as both the width and the height
        // of the icon load, so for example a density of 2 gives 120 by 120.
        int iconSize = WindowUtils.dip2px(mContext, 60);
        MyPicassoUtils.downSizeImageForUrl(iconSize, iconSize, url, iconImageView);
    }
}
