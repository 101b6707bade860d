/*
 * Binds each ProductBean as a product row, registering the whole row as a clickable child. The row
 * shows the product name and an icon that Picasso loads from the image base URL plus the item's
 * icon path, scaled to 80 by 80 and center-cropped.
 */
package com.rendazo.bear.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.ProductBean;
import com.rendazo.bear.utils.ApiUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductQuickAdapter extends BaseQuickAdapter<ProductBean,BaseViewHolder> {
    public ProductQuickAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_product,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        // A tap on cl_item goes to the adapter's item-child click listener, not to the plain item
        // click.
        helper.setText(R.id.tv_product_name,item.getName())
            .addOnClickListener(R.id.cl_item);
        // TextUtils.isEmpty covers null, so an item with no icon makes no request; a recycled row's
        // earlier load is cancelled and its picture cleared. getExtra() itself must be non-null.
        if (!TextUtils.isEmpty(item.getExtra().getIcon())) {
            String url = ApiUtils.IMAGE_BASE + item.getExtra().getIcon();
            // resize takes pixels, not dp, so the decoded bitmap is 80 px square on every screen
            // density.
            Picasso.get().load(url)
                    .resize(80, 80)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_product_icon));
        } else {
            Picasso.get().cancelRequest((ImageView) helper.getView(R.id.iv_product_icon));
            ((ImageView) helper.getView(R.id.iv_product_icon)).setImageDrawable(null);
        }
    }
}
