/*
 * Renders a single-select list of product categories. Each row shows the category name, and only
 * the row at mCurrentClickPosition shows the indicator view on a white background, while other
 * rows are gray. Row taps come back through onClick, which reads the position stored in the row's
 * tag. It then moves the selection, tells the registered listener and redraws every row so the old
 * and new rows swap their looks.
 */
package com.rendazo.bear.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.ProductBean;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

public class ProductClassifyQuickAdapter extends BaseQuickAdapter<ProductBean,BaseViewHolder> implements View.OnClickListener {
    /**
     * Receives selection changes. While it is null, taps are ignored entirely and the selection
     * does not move either.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    /**
     * Adapter position of the selected row. It starts at 0, so the first row is highlighted before
     * any tap.
     */
    private int mCurrentClickPosition = 0;

    public void setmOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    public ProductClassifyQuickAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_product_classify,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.tv_product_classify,item.getName());
        // The position is stored on the row for onClick to read back. convert runs on every
        // rebind, so a recycled view always carries its current position.
        helper.itemView.setTag(helper.getAdapterPosition());
        helper.itemView.setOnClickListener(this);
        // Both branches set visibility and color, because a recycled row would otherwise keep the
        // look of the row it showed before.
        if (helper.getAdapterPosition() == mCurrentClickPosition){
            helper.setVisible(R.id.view_checkout,true);
            helper.setBackgroundColor(R.id.cl_item, ContextCompat.getColor(mContext,R.color.white));
        }else {
            helper.setVisible(R.id.view_checkout,false);
            helper.setBackgroundColor(R.id.cl_item, ContextCompat.getColor(mContext,R.color.gray1));
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnRecyclerViewItemClickListener != null){
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer){
                int adapterPosition = (int) tag;
                // Tapping the already selected row is a no-op, with no callback and no redraw.
                if (mCurrentClickPosition != adapterPosition){
                    mCurrentClickPosition = adapterPosition;
                    mOnRecyclerViewItemClickListener.onClick(view,adapterPosition);
                    // Every row is redrawn, because the previously selected row must also lose its
                    // highlight.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
