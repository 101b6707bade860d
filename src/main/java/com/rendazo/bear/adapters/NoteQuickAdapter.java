/*
 * Shows each DeviceBean as a row holding its meta name. The name view is registered as a clickable
 * child, so taps reach the adapter's item-child click listener rather than a row click.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.DeviceBean;

import java.util.List;

public class NoteQuickAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    public NoteQuickAdapter(@Nullable List<DeviceBean> data) {
        super(R.layout.item_note,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceBean item) {
        // getMeta() must be non-null for every item, or binding throws.
        helper.setText(R.id.tv_name,item.getMeta().getName())
                .addOnClickListener(R.id.tv_name);
    }
}
