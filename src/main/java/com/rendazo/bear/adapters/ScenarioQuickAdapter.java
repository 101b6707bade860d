/*
 * Binds each SceneBean as a scene card showing its name and target count from its extra data. A
 * cover image and the first target's device icon are both loaded down-sized from the image base
 * URL. The more button and the card container are registered as separate clickable children, so
 * the host tells them apart by view id.
 */
package com.rendazo.bear.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.SceneBean;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScenarioQuickAdapter extends BaseQuickAdapter<SceneBean,BaseViewHolder> {
    public ScenarioQuickAdapter(@Nullable List<SceneBean> data) {
        super(R.layout.item_scenario,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SceneBean item) {
        // The count shows how many targets the scene has; a scene stored without targets has 0.
        helper.setText(R.id.tv_scene_name, item.getExtra().getName())
                .setText(R.id.tv_device_number, (item.getExtra().getTargets() == null ? 0 : item.getExtra().getTargets().size()) + "个设备")
                .addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.cl_item);
        ImageView iconImageView = helper.getView(R.id.iv_icon);

        ImageView coverImageView = helper.getView(R.id.iv_message_icon);
        if (!TextUtils.isEmpty(item.getExtra().getCover())) {
            // ".jpg" is appended to the cover path, so a cover "abc" loads IMAGE_BASE + "abc.jpg".
            String coverUrl = ApiUtils.IMAGE_BASE + item.getExtra().getCover() + ".jpg";
            // The cover is requested at 200 by 100 dp, converted to pixels for this screen.
            MyPicassoUtils.downSizeImageForUrl(WindowUtils.dip2px(mContext,200), WindowUtils.dip2px(mContext,100), coverUrl, coverImageView);
        }

        // The icon comes only from the first target, so a scene with no targets shows none.
        if (item.getExtra().getTargets() != null && !item.getExtra().getTargets().isEmpty()
                && !TextUtils.isEmpty(item.getExtra().getTargets().get(0).getDevice_icon())) {
            String url = ApiUtils.IMAGE_BASE + item.getExtra().getTargets().get(0).getDevice_icon();
            // 50 dp square, converted to pixels for this screen.
            int iconSize = WindowUtils.dip2px(mContext, 50);
            MyPicassoUtils.downSizeImageForUrl(iconSize, iconSize, url, iconImageView);
        } else {
            // Cancelling before clearing stops a pending load for the row's previous scene from
            // filling the icon later.
            Picasso.get().cancelRequest(iconImageView);
            iconImageView.setImageDrawable(null);
        }
    }
}
