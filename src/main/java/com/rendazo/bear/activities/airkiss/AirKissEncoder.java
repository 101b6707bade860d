package com.rendazo.bear.activities.airkiss;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * AirKiss encoding of a WiFi name and password as a series of UDP packet lengths. A device that
 * is not yet on any network can sniff the lengths of encrypted broadcast packets, so each value
 * here is sent as a packet of that length:
 * <ul>
 * <li>guide code 1, 2, 3, 4 — lets the device find the channel and the length offset;</li>
 * <li>magic code — total data length and CRC8 of the WiFi name, one nibble per field;</li>
 * <li>prefix code — password length and its CRC8, one nibble per field;</li>
 * <li>sequences of up to 4 data bytes (password, random char, WiFi name), each led by
 * 0x80 | CRC8(index + bytes) and 0x80 | index; a data byte is sent as 0x100 | byte.</li>
 * </ul>
 * The device confirms by sending the random char back.
 */
public class AirKissEncoder {
    private static final int ROUNDS = 15;
    private static final int GUIDE_REPEAT = 10;
    private static final int CODE_REPEAT = 4;
    private static final int BLOCK_SIZE = 4;

    private final List<Integer> mEncodedData = new ArrayList<>();
    private final char mRandomChar;

    public AirKissEncoder(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = password.getBytes(StandardCharsets.UTF_8);
        // A printable ASCII char, so it fits in one byte and never equals an empty buffer byte.
        mRandomChar = (char) (33 + new Random().nextInt(94));

        byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
        System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
        data[pwdBytes.length] = (byte) mRandomChar;
        System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);

        int ssidCrc = crc8(ssidBytes);
        int pwdLengthCrc = crc8(new byte[]{(byte) pwdBytes.length});
        for (int round = 0; round < ROUNDS; round++) {
            for (int i = 0; i < GUIDE_REPEAT; i++) {
                add(1, 2, 3, 4);
            }
            for (int i = 0; i < CODE_REPEAT; i++) {
                add(nibbles(0x00, 0x10, data.length), nibbles(0x20, 0x30, ssidCrc));
            }
            for (int i = 0; i < CODE_REPEAT; i++) {
                add(nibbles(0x40, 0x50, pwdBytes.length), nibbles(0x60, 0x70, pwdLengthCrc));
            }
            for (int index = 0; index * BLOCK_SIZE < data.length; index++) {
                addSequence(data, index);
            }
        }
    }

    public char getRandomChar() {
        return mRandomChar;
    }

    public int[] getEncodedData() {
        int[] result = new int[mEncodedData.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mEncodedData.get(i);
        }
        return result;
    }

    private void addSequence(byte[] data, int index) {
        int start = index * BLOCK_SIZE;
        int length = Math.min(BLOCK_SIZE, data.length - start);
        byte[] crcInput = new byte[length + 1];
        crcInput[0] = (byte) index;
        System.arraycopy(data, start, crcInput, 1, length);
        add(0x80 | (crc8(crcInput) & 0x7F), 0x80 | index);
        for (int i = 0; i < length; i++) {
            add(0x100 | (data[start + i] & 0xFF));
        }
    }

    /**
     * Splits a byte into two fields: the high nibble under highTag, the low one under lowTag.
     */
    private static int[] nibbles(int highTag, int lowTag, int value) {
        return new int[]{highTag | ((value >> 4) & 0x0F), lowTag | (value & 0x0F)};
    }

    private void add(int[] first, int[] second) {
        add(first[0], first[1], second[0], second[1]);
    }

    private void add(int... values) {
        for (int value : values) {
            mEncodedData.add(value);
        }
    }

    /**
     * CRC-8 with the reflected polynomial 0x8C (x^8 + x^5 + x^4 + 1), initial value 0.
     */
    static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            int in = b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                int mix = (crc ^ in) & 0x01;
                crc >>= 1;
                if (mix != 0) {
                    crc ^= 0x8C;
                }
                in >>= 1;
            }
        }
        return crc;
    }
}
