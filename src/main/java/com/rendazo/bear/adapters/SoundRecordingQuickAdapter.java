/*
 * Binds each recording entry as a row showing its time text and its duration as minutes and
 * zero-padded seconds. The row container is registered for both click and long-click.
 */
package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;

import java.util.List;

public class SoundRecordingQuickAdapter extends BaseQuickAdapter<CaptureBean,BaseViewHolder> {

    public SoundRecordingQuickAdapter(@Nullable List<CaptureBean> data) {
        super(R.layout.item_sound_recording,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CaptureBean item) {
        // Divided by 1000 to whole seconds, so 125000 shows "2:05". Minutes go past 60, so 3725000
        // shows "62:05".
        long duration = item.getDuration() / 1000;
        // Leftover milliseconds are dropped by the division above, so 59999 ms shows "0:59", not
        // "1:00".
        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);
        helper.setText(R.id.tv_date,item.getTime())
        .setText(R.id.tv_duration, minute + ":" + String.format("%02d", second))
        .addOnClickListener(R.id.cl_item)
        .addOnLongClickListener(R.id.cl_item);
    }


}
