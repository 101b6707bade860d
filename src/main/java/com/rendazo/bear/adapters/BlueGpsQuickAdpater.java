/*
 * Shows one row per telemetry record, giving the formatted local date-time and the address, and
 * registers cl_item as a child click target.
 */
package com.rendazo.bear.adapters;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BlueGpsQuickAdpater extends BaseQuickAdapter<BlueTelemetryBean, BaseViewHolder> {

    public BlueGpsQuickAdpater(@Nullable List<BlueTelemetryBean> data) {
        super(R.layout.item_blue_gps, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlueTelemetryBean item) {
        long timestamp = item.getTimestamp();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is treated as seconds and scaled to milliseconds for Date; for example, 1
        // becomes 1000 ms. The product is computed in long because timestamp is long. The format
        // uses the device's default time zone.
        String timeTxt = format.format(new Date(1000 * timestamp));
        Log.e(TAG, "convert item.getTimestamp(): " + timestamp + " * 1000：" + (1000 * timestamp));
        helper.setText(R.id.tv_date, timeTxt)
                .setText(R.id.tv_address, item.getAddress())
                .addOnClickListener(R.id.cl_item);

    }
}
