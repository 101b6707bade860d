package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.MessageBean;

import java.util.List;

/**
 * Notification rows, one per device message: the title with the latest content and time, and an
 * arrow to the device's own message list (opened by the child click listener on ll_item).
 */
public class MessageDeviceQuickAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageDeviceQuickAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_message_device, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_message_time, item.getCreated_at())
                .addOnClickListener(R.id.ll_item);
    }
}
