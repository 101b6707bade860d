/*
 * Lists the possible states of a device, one ParameterBean name per row. The name text is
 * registered as a clickable child, so a tap reaches the host's item-child click listener.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.ParameterBean;

import java.util.List;

public class SetDeviceStateQuickAdapter extends BaseQuickAdapter<ParameterBean,BaseViewHolder> {
    public SetDeviceStateQuickAdapter(@Nullable List<ParameterBean> data) {
        super(R.layout.item_set_devices_state,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParameterBean item) {
        helper.setText(R.id.tv_device_state,item.getName())
        .addOnClickListener(R.id.tv_device_state);
    }
}
