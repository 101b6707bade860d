package com.rendazo.bear.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.SceneLinkageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;

import java.util.List;

/**
 * A home's linkages: cover, name and a switch that turns the linkage on ("ON") or off ("OFF") on
 * the server. Clicks on ll_item (everything but the switch) reach the child click listener.
 */
public class LinkageQuickAdapter extends BaseQuickAdapter<SceneLinkageBean, BaseViewHolder> {

    private String mToken;

    public LinkageQuickAdapter(@Nullable List<SceneLinkageBean> data) {
        super(R.layout.item_linkage, data);
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SceneLinkageBean item) {
        helper.setText(R.id.tv_linkage_name, item.getExtra().getName())
                .addOnClickListener(R.id.ll_item);
        if (!TextUtils.isEmpty(item.getExtra().getCover())) {
            String url = ApiUtils.IMAGE_BASE + item.getExtra().getCover() + ".jpg";
            MyPicassoUtils.downSizeImageForUrl(WindowUtils.dip2px(mContext, 80), WindowUtils.dip2px(mContext, 40), url, helper.getView(R.id.iv_cover));
        }

        SwitchButton sbLinkage = helper.getView(R.id.sb_linkage);
        // Shown without firing, so a recycled row's listener never posts for the new item.
        sbLinkage.setCheckedImmediatelyNoEvent("ON".equals(item.getStatus()));
        sbLinkage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String status = isChecked ? "ON" : "OFF";
            ApiUtils.getInstance().okGoPostControlLinkageStatus((Activity) mContext, mToken,
                    String.valueOf(item.getHome_id()), Integer.toString(item.getId()), status, new ApiResultListener() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null && response.body().contains("OK")) {
                                item.setStatus(status);
                            } else {
                                onError(response);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // The switch goes back to the state the server still holds.
                            sbLinkage.setCheckedNoEvent(!isChecked);
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }
}
