package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.SpeedBean;

import java.util.List;

/**
 * The playback speeds offered on the playback screen. A click on a row's label reaches the child
 * click listener, which applies that speed.
 */
public class YsPlaySpeedQuickAdapter extends BaseQuickAdapter<SpeedBean, BaseViewHolder> {

    public YsPlaySpeedQuickAdapter(@Nullable List<SpeedBean> data) {
        super(R.layout.item_ys_play_speed, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpeedBean item) {
        helper.setText(R.id.tv_speed_name, item.getStrSpeed())
                .addOnClickListener(R.id.tv_speed_name);
    }
}
