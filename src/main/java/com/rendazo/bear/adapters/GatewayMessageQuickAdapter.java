/*
 * Binds each GatewayMessageBean into item_gateway_message. Name and content are joined by one
 * space in a single text view, with the time beside it.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.GatewayMessageBean;

import java.util.List;

/**
 * The gateway's recent messages on its main screen, one line each: sub-device name, what happened
 * and when.
 */
public class GatewayMessageQuickAdapter extends BaseQuickAdapter<GatewayMessageBean, BaseViewHolder> {

    public GatewayMessageQuickAdapter(@Nullable List<GatewayMessageBean> data) {
        super(R.layout.item_gateway_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GatewayMessageBean item) {
        // String concatenation prints a null name or content as "null"; for example, name "Door"
        // with null content shows "Door null".
        helper.setText(R.id.tv_message_content, item.getName() + " " + item.getContent())
                .setText(R.id.tv_message_time, item.getCreated_at());
    }
}
