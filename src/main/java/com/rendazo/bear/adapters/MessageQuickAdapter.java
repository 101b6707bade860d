package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.MessageBean;

import java.util.List;

/**
 * One message per row: title, content and time. Clicks on ll_item reach the child click listener,
 * which opens the messages of the row's device.
 */
public class MessageQuickAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageQuickAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_message_time, item.getCreated_at())
                .addOnClickListener(R.id.ll_item);
    }
}
