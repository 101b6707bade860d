/*
 * Shows each theme as a clickable cover image. Picasso loads it from the image base URL plus the
 * cover name and ".jpg", scaled to 100 by 100 pixels and center-cropped.
 */
package com.rendazo.bear.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.beans.ThemeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThemeQuickAdapter extends BaseQuickAdapter<ThemeBean,BaseViewHolder> {
    public ThemeQuickAdapter(@Nullable List<ThemeBean> data) {
        super(R.layout.item_theme_recy,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThemeBean item) {
        // The image itself is the clickable child, so taps reach the host's item-child click
        // listener with the iv_theme id.
        helper.addOnClickListener(R.id.iv_theme);
        if (!TextUtils.isEmpty(item.getCover())) {
            // A cover "abc" loads IMAGE_BASE + "abc.jpg".
            String url = ApiUtils.IMAGE_BASE + item.getCover() + ".jpg";
            Picasso.get().load(url)
                    .resize(100, 100)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_theme));
        }
    }
}
