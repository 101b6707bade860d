/*
 * Checks three helpers on their own: hex conversion in both directions between bytes and strings,
 * unzipping an archive of folder and file entries into a directory, and strict date validation.
 */
package com.rendazo.bear.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.rendazo.bear.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the Bluetooth, panel and date jobs rest on. */
public class UtilsTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hexBothWays() {
        // the battery byte read from the tag and the ring command written to it
        assertEquals("5a", HexUtil.bytesToHexString(new byte[]{0x5a}));
        // Each byte becomes two lowercase digits: leading zeros are kept and 0xff is not
        // sign-extended.
        assertEquals("00ff10", HexUtil.bytesToHexString(new byte[]{0, (byte) 0xff, 0x10}));
        assertArrayEquals(new byte[]{1}, HexUtil.hexStringToBytes("01"));
        // Upper-case digits parse to the same bytes as the lower-case output above, so input is
        // read regardless of case.
        assertArrayEquals(new byte[]{0, (byte) 0xff, 0x10}, HexUtil.hexStringToBytes("00FF10"));
    }

    @Test
    public void unzipsFoldersAndFiles() throws Exception {
        File zip = tmp.newFile("panel.zip");
        // The archive holds a folder entry, a file inside it, and a file in a subfolder that has
        // no entry of its own. UnZipFolder must therefore create parent folders itself.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/"));
            out.putNextEntry(new ZipEntry("assets/app.android.jsbundle"));
            out.write("SYS_ROOTassets/x.png".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("assets/img/x.png"));
            out.write(new byte[]{1, 2, 3});
        }
        File dir = tmp.newFolder("out");
        ZipUtils.UnZipFolder(zip.getPath(), dir.getPath(), null);
        // Contents must come out byte for byte, including the SYS_ROOT text in the bundle, which
        // unzipping leaves as written.
        assertEquals("SYS_ROOTassets/x.png", new String(Files.readAllBytes(new File(dir, "assets/app.android.jsbundle").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "assets/img/x.png").toPath()));
    }

    @Test
    public void validDatesOnly() {
        // 2024 is a leap year, so 29 February passes; 2023 is not, so the same date fails, which
        // shows the parse is not lenient. Text that is no date at all also returns false instead
        // of throwing.
        assertTrue(MyUtils.isValidDate("2024-02-29", "yyyy-MM-dd"));
        assertFalse(MyUtils.isValidDate("2023-02-29", "yyyy-MM-dd"));
        assertFalse(MyUtils.isValidDate("请选择", "yyyy-MM-dd"));
    }
}
