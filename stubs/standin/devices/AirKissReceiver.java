// Stand-in for a device taking its WiFi by AirKiss (a device, not rebuilt): it listens on 127.0.0.1:port (where the
// app's -Dbear.airkiss points its broadcasts) and reads only the packets' lengths: guide 1,2,3,4; magic code (data
// length, CRC8 of the name); prefix code (password length, its CRC8); sequences (0x80|CRC8, 0x80|index, then data
// bytes as 0x100|byte) holding password, random char and name. Once every CRC holds it records {ssid, password} in
// RECEIVED, prints it and answers as the device does: the random char, 20 times, to the sender's port 10000.
package standin.devices;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirKissReceiver {
    /** The {ssid, password} pairs decoded, in order. */
    public static final List<String[]> RECEIVED = new CopyOnWriteArrayList<>();
    private static final int REPLY_PORT = 10000;

    private final DatagramSocket socket;

    private AirKissReceiver(int port) throws Exception {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        new Thread(this::listen, "AirKiss device").start();
    }

    public static AirKissReceiver start(int port) throws Exception {
        return new AirKissReceiver(port);
    }

    public void stop() {
        socket.close();
    }

    private void listen() {
        List<Integer> lengths = new ArrayList<>();
        DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
        try {
            while (true) {
                socket.receive(p);
                lengths.add(p.getLength());
                for (int i = 0; i + 3 < lengths.size(); i++) {
                    byte[] data = guideAt(lengths, i) && (i < 4 || !guideAt(lengths, i - 4)) ? decode(lengths, i) : null;
                    if (data == null) continue;
                    String ssid = new String(data, pwdLength + 1, data.length - pwdLength - 1, StandardCharsets.UTF_8);
                    String pwd = new String(data, 0, pwdLength, StandardCharsets.UTF_8);
                    System.out.println("AirKiss device: ssid " + ssid + " password " + pwd);
                    RECEIVED.add(new String[]{ssid, pwd});
                    for (int k = 0; k < 20; k++) {
                        socket.send(new DatagramPacket(new byte[]{data[pwdLength]}, 1, p.getAddress(), REPLY_PORT));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    private static boolean guideAt(List<Integer> l, int i) {
        return l.get(i) == 1 && l.get(i + 1) == 2 && l.get(i + 2) == 3 && l.get(i + 3) == 4;
    }

    private int pwdLength;

    /** The data of the round starting at i, or null while incomplete or when a CRC fails. */
    private byte[] decode(List<Integer> l, int i) {
        int n = l.size();
        while (i + 3 < n && guideAt(l, i)) i += 4;
        int[] magic = fields(l, i, 0);
        if (magic == null) return null;
        while (fields(l, i, 0) != null) i += 4;
        int[] prefix = fields(l, i, 4);
        if (prefix == null || crc8(new byte[]{(byte) prefix[0]}) != prefix[1]) return null;
        while (fields(l, i, 4) != null) i += 4;
        byte[] data = new byte[magic[0]];
        boolean[] have = new boolean[magic[0]];
        while (i + 1 < n && l.get(i) >= 0x80 && l.get(i) < 0x100) {
            int index = l.get(i + 1) & 0x7F, start = index * 4, length = Math.min(4, magic[0] - start);
            if (length <= 0 || i + 2 + length > n) return null;
            byte[] crcInput = new byte[length + 1];
            crcInput[0] = (byte) index;
            for (int k = 0; k < length; k++) crcInput[k + 1] = (byte) (l.get(i + 2 + k) & 0xFF);
            if ((crc8(crcInput) & 0x7F) == (l.get(i) & 0x7F)) {
                System.arraycopy(crcInput, 1, data, start, length);
                Arrays.fill(have, start, start + length, true);
            }
            i += 2 + length;
        }
        for (boolean h : have) if (!h) return null;
        pwdLength = prefix[0];
        if (pwdLength >= data.length || crc8(Arrays.copyOfRange(data, pwdLength + 1, data.length)) != magic[1]) return null;
        return data;
    }

    /** Two bytes sent as four nibble fields tagged tag, tag+1, tag+2, tag+3 (in 0x10 steps) at i, or null. */
    private static int[] fields(List<Integer> l, int i, int tag) {
        if (i + 3 >= l.size()) return null;
        for (int k = 0; k < 4; k++) if (l.get(i + k) >> 4 != tag + k) return null;
        return new int[]{(l.get(i) & 0xF) << 4 | l.get(i + 1) & 0xF, (l.get(i + 2) & 0xF) << 4 | l.get(i + 3) & 0xF};
    }

    /** CRC-8, reflected polynomial 0x8C, initial value 0. */
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            int in = b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean mix = ((crc ^ in) & 1) != 0;
                crc >>= 1;
                if (mix) crc ^= 0x8C;
                in >>= 1;
            }
        }
        return crc;
    }
}
