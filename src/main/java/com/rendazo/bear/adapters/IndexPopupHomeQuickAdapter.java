package com.rendazo.bear.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.HomesBean;

import java.util.List;

/**
 * The homes in the index screen's switch-home panel. Clicks on ll_item reach the child click
 * listener, which switches to that home.
 */
public class IndexPopupHomeQuickAdapter extends BaseQuickAdapter<HomesBean, BaseViewHolder> {

    public IndexPopupHomeQuickAdapter(@Nullable List<HomesBean> data) {
        super(R.layout.item_index_popup_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomesBean item) {
        helper.setText(R.id.tv_home_name, item.getName())
                .addOnClickListener(R.id.ll_item);
    }
}
