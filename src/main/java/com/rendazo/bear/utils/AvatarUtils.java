/*
 * Gets an avatar picture by first making sure the camera and storage permissions are held and then
 * opening the cropper. imgOnClick either starts the cropper at once or asks for the permissions.
 * The activity must pass its permission result to onRequestPermissionsResult, which opens the
 * cropper only when all of them were granted.
 */
package com.rendazo.bear.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * 头像: asks for camera and storage permission, then opens the oval cropper (result code 203 to
 * the activity).
 */
public class AvatarUtils {
    public static final int REQUEST_CODE_AVATAR_PERMISSION = 1203;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void imgOnClick(View view, Activity activity) {
        // One missing permission is enough to ask for all three together; e.g. with camera granted
        // but storage denied, the whole array is still requested.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_AVATAR_PERMISSION);
                return;
            }
        }
        startCrop(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults, Activity activity) {
        if (requestCode != REQUEST_CODE_AVATAR_PERMISSION) {
            return;
        }
        // An empty result, as when the request is cancelled, counts as denied; otherwise any
        // single denied entry makes granted false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            MyToastUtils.error("权限授予失败，无法开启!!");
            return;
        }
        startCrop(activity);
    }

    private static void startCrop(Activity activity) {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.OVAL)
                .start(activity);
    }
}
