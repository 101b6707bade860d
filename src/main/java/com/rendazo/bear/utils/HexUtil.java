/*
 * Converts between byte arrays and hex strings; both directions return null for null input.
 */
package com.rendazo.bear.utils;

/**
 * 十六进制与字节互转 (lower-case hex, two digits per byte).
 */
public class HexUtil {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask undoes sign extension: byte 0xA1 is -95, shifting it gives -6, and & 0xF
            // gives 10, written 'a'; the low nibble 1 is written '1'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.trim();
        // Two digits make one byte, so the trimmed "a1ff" gives two bytes, 0xA1 and 0xFF.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }
}
