// Stand-in for Android Image Cropper (not served by any registry): lets the user pick an image,
// crops its centred square (a circle when OVAL was asked for), saves it as PNG in the cache dir
// and returns its file Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) setTitle(title);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                Uri uri = crop(data.getData(), getIntent().getBooleanExtra(CropImage.EXTRA_OVAL, false));
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, uri));
            } catch (IOException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source, boolean oval) throws IOException {
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) throw new IOException("not an image: " + source);
        // There is no crop window to drag or size as in the library; the square is always the
        // largest centred one, e.g. a 400x300 image gives the 300x300 square starting at x=50,
        // y=0.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        // In the library, OVAL only shapes the overlay and the image returned stays rectangular;
        // this stub masks the pixels outside the circle.
        if (oval) {
            Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(out, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawOval(new RectF(0, 0, size, size), paint);
            out = round;
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            // Always PNG, whereas the library's default output is JPEG.
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return Uri.fromFile(file);
    }
}
