/*
 * Asks the server for a share link for the device whose uuid came in the intent, then draws that
 * link as a QR code on screen. The request runs through ApiUtils with the account token. On
 * success, the reply's "uri" text goes to createQrCode, which turns ZXing's bit matrix into a
 * black-and-white bitmap. A reply without "uri", an unparsable body, an encoding failure or a
 * failed request all end in the same error toast, and the image is left as it was.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a device's share link as a QR code. Another account scans it in AddDevicesClassifyActivity,
 * which reads the "share" query parameter of the link.
 */
public class ShareDeviceActivity extends BaseActivity {

    /**
     * Requested edge in pixels for the square code; the bitmap takes the matrix's actual width and
     * height.
     */
    private static final int QR_SIZE = 600;

    @BindView(R.id.iv_share_code)
    ImageView mIvShareCode;
    @BindView(R.id.tv_share_hint)
    TextView mTvShareHint;

    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "共享设备", null);
        myApp = (MyApp) getApplication();
        httpGetShareUri(getIntent().getStringExtra("uuid"));
    }

    /**
     * The reply carries the link under "uri", e.g. "https://host/share/?share=K".
     */
    private void httpGetShareUri(String uuid) {
        ApiUtils.getInstance().okgoGetDeviceShareUri(mContext, myApp.mToken, uuid, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Without this key, the code falls through to the error toast below.
                    if (jsonObject.has("uri")) {
                        mIvShareCode.setImageBitmap(createQrCode(jsonObject.getString("uri")));
                        mTvShareHint.setText("请使用APP扫一扫添加共享设备");
                        return;
                    }
                } catch (JSONException | WriterException e) {
                    e.printStackTrace();
                }
                MyToastUtils.error("获取分享码失败");
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error("获取分享码失败");
            }
        });
    }

    private static Bitmap createQrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 600, the point x 5, y 2 lands at index
                // 2*600+5 = 1205.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
