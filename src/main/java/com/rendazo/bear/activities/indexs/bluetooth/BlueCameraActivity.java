/*
 * Shows a CameraX preview and saves JPEG photos into a fixed folder on external storage. A photo
 * is taken from the capture button or from the EventBus event "com.bluetooth.capature". onCreate
 * asks for camera and storage permissions and, only once they are granted, registers for events
 * and schedules startCamera. startCamera rebinds the preview and capture use cases for the current
 * lens and wires the buttons, and the switch button flips the lens and calls it again. Captures
 * write on a single background thread. updateTransform counter-rotates the preview on each layout
 * change and preview update.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlueCameraActivity extends BaseActivity {

    private static final int RESULT_BLUETOOTH_NOTIFI = 0x5c1;

    @BindView(R.id.view_finder)
    TextureView mViewFinder;

    /**
     * Computed once when the class loads. The trailing separator lets file names be added on
     * directly.
     */
    static final String blueCameraPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Download" + File.separator + "xiaopangxie" + File.separator + "bluephoto" + File.separator;

    // Executor 用于在后台执行拍照任务，非 UI 线程
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    // Camera 面向
    private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
    /**
     * Replaced by each startCamera call, together with mImageCapture.
     */
    private Preview preview;

    /**
     * Null until startCamera runs. cameraCapture uses it without a check.
     */
    private ImageCapture mImageCapture;

    private Ble<BleDevice> ble;
    private BleDevice mBleDevice;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_camera);
        ButterKnife.bind(this);

        new MyToolBar(mContext, "拍照", null);

        // If any permission is refused, an error toast is shown and the screen goes back.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        EventBus.getDefault().register(this);
                        // Posting to the view puts startCamera after the pending layout pass, so
                        // the view finder is attached when binding starts.
                        mViewFinder.post(() -> startCamera());
                    } else {
                        MyToastUtils.error("使用拍照功能需相机权限!!");
                        mContext.onBackPressed();
                    }
                });

        // The rotation depends on the view's size and the display's rotation, so it is applied
        // again whenever the layout changes.
        mViewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTransform();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent event) {
        // Only the capture event acts. Every event name is logged afterwards either way.
        switch (event.name) {
            case "com.bluetooth.capature":
                cameraCapture();
                break;
            default:
                break;
        }
        Log.e("Main_MesssageEventBusx3", event.name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but lets a capture already queued finish writing its file.
        EventBus.getDefault().unregister(this);
        executor.shutdown();
    }

    final void startCamera() {
        // Clears the earlier bindings first, so a lens switch does not bind a second preview and
        // capture set.
        CameraX.unbindAll();

        PreviewConfig previewConfig =
                new PreviewConfig.Builder()
                        .setLensFacing(lensFacing)
                        .setTargetResolution(new Size(1080, 1920))
                        .build();

        preview = new Preview(previewConfig);
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput previewOutput) {
                // Detaching and re-adding the TextureView lets it take the new SurfaceTexture.
                // Index 0 draws it beneath its sibling views.
                ViewGroup parent = (ViewGroup) mViewFinder.getParent();
                parent.removeView(mViewFinder);
                parent.addView(mViewFinder, 0);

                mViewFinder.setSurfaceTexture(previewOutput.getSurfaceTexture());
                updateTransform();
            }
        });

        Log.e("BlueCameraActivity", "startCamera: " + lensFacing);
        ImageCaptureConfig imageCaptureConfig =
                new ImageCaptureConfig.Builder()
                        .setLensFacing(lensFacing)
                        .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                        .build();

        mImageCapture = new ImageCapture(imageCaptureConfig);

        // Set inside startCamera, so each restart replaces these listeners with ones that use the
        // new mImageCapture.
        findViewById(R.id.iv_capture).setOnClickListener(v -> cameraCapture());
        findViewById(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // lensFacing is flipped before the camera is checked, and startCamera reads the
                // new value.
                if (lensFacing == CameraX.LensFacing.BACK) {
                    lensFacing = CameraX.LensFacing.FRONT;
                } else {
                    lensFacing = CameraX.LensFacing.BACK;
                }

                try {
                    // Only bind use cases if we can query a camera with this orientation
                    CameraX.getCameraWithLensFacing(lensFacing);

                    startCamera();
                } catch (CameraInfoUnavailableException e) {
                    // Do nothing
                }
            }
        });

        //绑定生命周期
        CameraX.bindToLifecycle(this, preview, mImageCapture);
    }

    private void cameraCapture() {
        // Creates the folder and any missing parents on the first capture.
        File file = new File(blueCameraPhotoPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file name is the current epoch time in milliseconds plus ".jpg", for example
        // 1234567.jpg.
        String name = String.valueOf(Calendar.getInstance().getTimeInMillis());
        File mPhotoPath = new File(blueCameraPhotoPath, name + ".jpg");

        mImageCapture.takePicture(mPhotoPath, executor,
                new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(@NonNull File file) {
                        // This callback runs on the executor thread, so the toast is posted to the
                        // UI thread through the view.
                        mViewFinder.post(() -> Toast.makeText(mContext, "保存图片至" + file.getAbsolutePath()
                                , Toast.LENGTH_SHORT).show());

                        Log.e("BlueCameraActivity", "onImageSaved: " + file.getAbsolutePath());
                        //扫描媒体库
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                , Uri.parse("file://" + blueCameraPhotoPath)));
                    }

                    @Override
                    public void onError(@NonNull ImageCapture.ImageCaptureError imageCaptureError, @NonNull String message, @Nullable Throwable cause) {
                        // Capture errors are only logged, and the user sees no message.
                        Log.e("BlueCameraActivity", "onError: " + message, cause);
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });
    }

    private void updateTransform() {
        Matrix matrix = new Matrix();

        // 计算中心坐标
        float centerX = mViewFinder.getWidth() / 2f;
        float centerY = mViewFinder.getHeight() / 2f;

        // 校正预览 角度
        float[] rotations = {0, 90, 180, 270};
        // getRotation returns 0 to 3, one step for each quarter turn, and it indexes the degree
        // table. For example, ROTATION_90 is 1, which gives 90, and the preview is turned by -90
        // about its centre.
        int rotationIndex = mViewFinder.getDisplay().getRotation();

        int rotationDegrees = (int) rotations[rotationIndex];
        matrix.postRotate(-rotationDegrees, centerX, centerY);

        // 完成变换
        mViewFinder.setTransform(matrix);
    }
}
