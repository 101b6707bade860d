/*
 * Fills each row of item_gateway_dialog_message from one GatewayMessageBean. The given list
 * becomes BaseQuickAdapter's data, and no click listeners are registered.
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
 * The gateway's messages in the sliding message panel: sub-device name and time above the content.
 */
public class GatewayDialogMessageQuickAdapter extends BaseQuickAdapter<GatewayMessageBean, BaseViewHolder> {

    public GatewayDialogMessageQuickAdapter(@Nullable List<GatewayMessageBean> data) {
        super(R.layout.item_gateway_dialog_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GatewayMessageBean item) {
        // All three texts are set on every bind, so a recycled row keeps none of the previous
        // message's text.
        helper.setText(R.id.tv_message_name, item.getName())
                .setText(R.id.tv_message_time, item.getCreated_at())
                .setText(R.id.tv_message_content, item.getContent());
    }
}
