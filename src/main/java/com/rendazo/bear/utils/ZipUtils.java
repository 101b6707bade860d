/*
 * Extracts a zip archive entry by entry into a folder, recreating its folder tree there and
 * copying each file's bytes through one shared buffer. Any read or write failure propagates as
 * IOException.
 */
package com.rendazo.bear.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压资源包
 */
public class ZipUtils {

    /**
     * Unpacks every file and folder of zipFileString into outPathString (created when missing).
     */
    public static void UnZipFolder(String zipFileString, String outPathString, Context context) throws IOException {
        File outDir = new File(outPathString);
        // The result of mkdirs is ignored: an existing folder is fine, and a folder that could not
        // be made shows up as an IOException when a file is opened inside it.
        outDir.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names hold relative paths such as a/b.txt, so they are resolved against
                // outDir.
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may list a file without a separate entry for its folder, so the
                // parent is made before each file.
                target.getParentFile().mkdirs();
                // An existing file at the target is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive;
                    // getNextEntry then moves to the next one.
                    while ((n = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        Log.d("ZipUtils", "unzipped " + zipFileString + " to " + outPathString);
    }
}
