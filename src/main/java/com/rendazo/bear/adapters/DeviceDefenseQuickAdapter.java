/*
 * Lists gateway devices, each with its name, an icon loaded at 40dp square, and a switch showing
 * whether the device's meta warn value is "ON". Turning the switch on or off posts "ON" or "OFF"
 * for that device's uuid through ApiUtils, using the stored token. The reply body is read as JSON,
 * and its result field decides whether the switch is set again. On a network error the switch is
 * reset to its previous position without firing the listener, and a failure toast is shown.
 */
package com.rendazo.bear.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.GatewayDeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DeviceDefenseQuickAdapter extends BaseQuickAdapter<GatewayDeviceBean, BaseViewHolder> {

    /**
     * Token sent with each update request. When it is null or empty, toggles send nothing.
     */
    private String mToken;

    public DeviceDefenseQuickAdapter(@Nullable List<GatewayDeviceBean> data, String token) {
        super(R.layout.item_devices_defense, data);
        mToken = token;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GatewayDeviceBean item) {
        helper.setText(R.id.tv_device_namee, item.getMeta().getName());

        // The icon URL is ICON_BASE followed by the item's icon value, and the image is downsized
        // to 40dp converted to pixels for this screen.
        String url = ApiUtils.ICON_BASE + item.getIcon();
        int x = WindowUtils.dip2px(mContext, 40);
        int y = WindowUtils.dip2px(mContext, 40);
        MyPicassoUtils.downSizeImageForUrl(x, y, url, helper.getView(R.id.iv_devices_icon));

        SwitchButton sb_device = helper.getView(R.id.sb_device);
        // The previous row's listener is detached first so the setChecked calls below, which
        // restore state on a recycled row, do not send update requests.
        sb_device.setOnCheckedChangeListener(null);
        // Only an exact "ON" shows as checked; null, empty or any other value shows as unchecked.
        if (!TextUtils.isEmpty(item.getMeta().getWarn())) {
            if (item.getMeta().getWarn().equals("ON")) {
                sb_device.setChecked(true);
            } else {
                sb_device.setChecked(false);
            }
        } else {
            sb_device.setChecked(false);
        }

        // Installed after the state is restored, so it reacts only to later changes of the switch.
        sb_device.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without a token the switch still moves but no request is made, so the shown state
            // can differ from the server's.
            if (TextUtils.isEmpty(mToken)) return;
            if (isChecked) {
                //打开防区告警
                ApiUtils.getInstance().okgoPostUpdateGatewayMessageInfo((Activity) mContext, mToken, item.getUuid(), "ON", new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A reply whose result is not "OK" leaves the switch where the user
                            // put it. A body that is not JSON, or has no result field, is only
                            // logged through the catch below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            if (result.equals("OK")) {
                                sb_device.setChecked(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Returns the switch to off without triggering the listener, so the revert
                        // does not send another request.
                        sb_device.setCheckedNoEvent(false);
                        Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                //关闭防区告警
                ApiUtils.getInstance().okgoPostUpdateGatewayMessageInfo((Activity) mContext, mToken, item.getUuid(), "OFF", new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            if (result.equals("OK")) {
                                sb_device.setChecked(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The mirror of the error case above: the failed turn-off is shown as on
                        // again, silently.
                        sb_device.setCheckedNoEvent(true);
                        Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
