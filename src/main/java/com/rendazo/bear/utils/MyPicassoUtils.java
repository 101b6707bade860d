package com.rendazo.bear.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载: decodes at the given pixel size, cropped to fill it.
 */
public class MyPicassoUtils {

    public static void downSizeImageForUrl(int width, int height, String url, ImageView imageView) {
        Picasso.get().load(url).resize(width, height).centerCrop().into(imageView);
    }
}
