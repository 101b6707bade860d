/*
 * Reads a whole asset file into a String for callers that parse it as JSON.
 */
package com.rendazo.bear.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 里的 json 文件
 */
public class GetJsonDataUtil {

    /**
     * Returns the asset's text, or "" when it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        // try-with-resources closes the stream whether reading ends normally or fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding waits until all bytes are in, so a multi-byte UTF-8 character split across
            // two 8 KB reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
