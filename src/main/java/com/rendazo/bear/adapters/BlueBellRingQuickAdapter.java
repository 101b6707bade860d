/*
 * Lists bell-ring choices and marks the one whose id equals pickId as selected. The row's ll_item
 * is registered as a child click target, and the caller changes the selection through
 * updatePickId.
 */
package com.rendazo.bear.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.BellRingBean;

import java.util.List;

public class BlueBellRingQuickAdapter extends BaseQuickAdapter<BellRingBean, BaseViewHolder> {

    /**
     * Id of the chosen ring. Each bind compares it against the row's item id.
     */
    private int pickId;

    public BlueBellRingQuickAdapter(@Nullable List<BellRingBean> data,int pickId) {
        super(R.layout.item_bell_ring, data);
        this.pickId = pickId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BellRingBean item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .addOnClickListener(R.id.ll_item);

        ImageView iv_checkBox = helper.getView(R.id.iv_checkBox);
        // Both branches set the selected state because rows are recycled, so a row reused from the
        // previously picked item must be cleared.
        if (pickId == item.getId()) {
            iv_checkBox.setSelected(true);
        } else {
            iv_checkBox.setSelected(false);
        }
    }

    /**
     * Rebinds every row, so the old pick loses its mark and the new one gains it in a single pass.
     */
    public void updatePickId(int pickId) {
        this.pickId = pickId;
        notifyDataSetChanged();
    }

}
