/*
 * Lists homes by name and registers each row's ll_item as a child click target.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.HomesBean;

import java.util.List;

public class DeviceHomeQuickAdapter extends BaseQuickAdapter<HomesBean, BaseViewHolder> {

    public DeviceHomeQuickAdapter(@Nullable List<HomesBean> data) {
        super(R.layout.item_device_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomesBean item) {
        helper.setText(R.id.tv_name,item.getName())
                .addOnClickListener(R.id.ll_item);
    }
}
