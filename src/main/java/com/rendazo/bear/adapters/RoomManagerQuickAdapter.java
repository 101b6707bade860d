/*
 * Lists rooms with their name and device count in a draggable quick adapter. The row container is
 * registered for both click and long-click, so the host's item-child listeners receive both events
 * for the same view id.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.RoomsBean;

import java.util.List;

public class RoomManagerQuickAdapter extends BaseItemDraggableAdapter<RoomsBean,BaseViewHolder> {
    public RoomManagerQuickAdapter(@Nullable List<RoomsBean> data) {
        super(R.layout.item_room_manager,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomsBean item) {
        helper.setText(R.id.tv_room_name,item.getName())
                .setText(R.id.tv_device_number,item.getDevice_count() + "个设备")
                .addOnClickListener(R.id.cl_item)
                .addOnLongClickListener(R.id.cl_item);
    }


}
