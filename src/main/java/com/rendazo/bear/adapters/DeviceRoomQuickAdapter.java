/*
 * Lists rooms by name in the home-row layout and shows a checkbox that is selected only on the
 * room whose id equals roomId. The row's ll_item is registered as a child click target, and
 * updateRoomId moves the selection.
 */
package com.rendazo.bear.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.RoomsBean;

import java.util.List;

public class DeviceRoomQuickAdapter extends BaseQuickAdapter<RoomsBean, BaseViewHolder> {

    private String roomId;

    public DeviceRoomQuickAdapter(@Nullable List<RoomsBean> data, String roomId) {
        super(R.layout.item_device_home, data);
        this.roomId = roomId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomsBean item) {
        // The checkbox is made visible on every bind, because the shared home-row layout is also
        // used where the checkbox is not shown.
        helper.setVisible(R.id.iv_checkBox, true)
                .setText(R.id.tv_name, item.getName())
                .addOnClickListener(R.id.ll_item);
        ImageView iv_checkBox = helper.getView(R.id.iv_checkBox);
        // roomId must not be null, since equals is called on it. Both branches set the state
        // because rows are recycled.
        if (roomId.equals(item.getId())) {
            iv_checkBox.setSelected(true);
        } else {
            iv_checkBox.setSelected(false);
        }
    }

    /**
     * Rebinds every row so exactly the row matching the new id shows as selected.
     */
    public void updateRoomId(String roomId) {
        this.roomId = roomId;
        notifyDataSetChanged();
    }


}
