package com.rendazo.bear.activities.codescanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyToastUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Takes a picture with the back camera, decodes the QR code in it and returns the text to the
 * caller as result code 1 with the "result" extra. Callers ask for the camera permission first.
 */
public class ScannerCodeActivity extends BaseActivity {

    /**
     * The result code AddDevicesClassifyActivity and DeviceManagerActivity check for.
     */
    private static final int RESULT_CODE_SCAN = 1;

    @BindView(R.id.tv_scan_state)
    TextView mTvScanState;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    private Executor executor = Executors.newSingleThreadExecutor();
    private ImageCapture mImageCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_code);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "扫一扫", null);

        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setLensFacing(CameraX.LensFacing.BACK)
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .build();
        mImageCapture = new ImageCapture(imageCaptureConfig);
        CameraX.bindToLifecycle(this, mImageCapture);
        scan();
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked(View view) {
        scan();
    }

    private void scan() {
        mBtnRetry.setVisibility(View.GONE);
        mTvScanState.setText("正在识别二维码...");
        // Each picture overwrites the previous one in the cache folder.
        File file = new File(getCacheDir(), "scan.jpg");
        mImageCapture.takePicture(file, executor, new ImageCapture.OnImageSavedListener() {
            @Override
            public void onImageSaved(@NonNull File file) {
                // Decoded on the capture thread; only the outcome goes back to the main thread.
                String text = decode(file);
                runOnUiThread(() -> onDecoded(text));
            }

            @Override
            public void onError(@NonNull ImageCapture.ImageCaptureError imageCaptureError, @NonNull String message, @Nullable Throwable cause) {
                runOnUiThread(() -> onDecoded(null));
            }
        });
    }

    /**
     * Returns the text of the first code found in the picture, or null when the file is not an
     * image or holds no readable code.
     */
    private static String decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void onDecoded(String text) {
        if (text == null) {
            MyToastUtils.error("未识别到二维码");
            mTvScanState.setText("未识别到二维码，请对准二维码后重试");
            mBtnRetry.setVisibility(View.VISIBLE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_CODE_SCAN, intent);
        finish();
    }
}
