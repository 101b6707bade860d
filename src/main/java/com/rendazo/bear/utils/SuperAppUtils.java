/*
 * Holds one lazily created instance with helpers for key-value storage in one private preferences
 * file, random 32-character strings, and saving a bitmap as a JPEG that is then registered with
 * the gallery. The preference methods share only the file name, so a value saved by one method is
 * read back by its matching get method from any Context of the app.
 */
package com.rendazo.bear.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public class SuperAppUtils {

    private static SuperAppUtils superAppUtils;

    private SuperAppUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterward.
     */
    public static SuperAppUtils getInstance() {
        if (superAppUtils == null)
            superAppUtils = new SuperAppUtils();

        return superAppUtils;
    }

    public void sharedPreferencesSaveString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background.
        context.getSharedPreferences("superapp.sp", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        Log.e("SuperAppUtils", "sharedPreferencesSaveString Success key:" + key);
    }

    public String sharedPreferencesGetString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("superapp.sp", Context.MODE_PRIVATE);
        Log.e("SuperAppUtils", "sharedPreferencesGetString Success key:" + key);
        // Returns null when the key was never saved.
        return sharedPreferences.getString(key, null);
    }

    public void sharedPreferencesSaveInt(Context context, String key, int value) {
        context.getSharedPreferences("superapp.sp", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public int sharedPreferencesGetInt(Context context, String key) {
        // Returns 0 for a missing key, so a stored 0 and an absent key look the same.
        return context.getSharedPreferences("superapp.sp", Context.MODE_PRIVATE).getInt(key, 0);
    }


    public String getRandomString() {
        String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            // Each of the 32 positions picks uniformly from the 36 lowercase letters and digits.
            int number = random.nextInt(36);//[0,36)
            sb.append(characters.charAt(number));
        }
        return sb.toString();
    }

    //保存一张bitmap到本地
    public void saveBitmap(Context context, Bitmap bitmap, String path) {
        // A player with no frame to show gives no bitmap, and there is nothing to save.
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The current millisecond timestamp names the file and also becomes the gallery title
            // below.
            String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis());
            File savePath = new File(path, fileName + ".jpg");
            out = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // insertImage adds a copy of the saved file to the MediaStore images.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), savePath.getAbsolutePath(), fileName, null);
            //最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savePath)));
            Toast.makeText(context, "已保存截图", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An I/O failure is only printed, so no toast is shown.
            e.printStackTrace();
        }
    }


}
