// Stand-in for the Bluetooth tags the heaton BLE library talks to (not served; a device/service is not rebuilt):
// the tags in range come from -Dbear.ble.tags="name,address,battery;..." (none when unset). A tag answers
// battery reads (180F/2A19), keeps what is written to it in WRITES, sends an FFE1 notification when
// pressed and drops its link when it goes out of range.
package cn.com.heaton.blelibrary.ble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInTag {
    /** Every write the app sent: "address service/characteristic hex". */
    public static final List<String> WRITES = Collections.synchronizedList(new ArrayList<>());
    private static String parsedFrom;
    private static List<StandInTag> tags = new ArrayList<>();

    public final String name;
    public final String address;
    public final int battery;
    volatile boolean inRange = true;

    private StandInTag(String name, String address, int battery) {
        this.name = name;
        this.address = address;
        this.battery = battery;
    }

    static synchronized List<StandInTag> all() {
        String spec = System.getProperty("bear.ble.tags", "");
        if (!spec.equals(parsedFrom)) {
            parsedFrom = spec;
            tags = new ArrayList<>();
            for (String one : spec.split(";")) {
                String[] f = one.split(",");
                if (f.length == 3) {
                    tags.add(new StandInTag(f[0].trim(), f[1].trim().toUpperCase(), Integer.parseInt(f[2].trim())));
                }
            }
        }
        return tags;
    }

    static StandInTag find(String address) {
        for (StandInTag t : all()) {
            if (t.address.equalsIgnoreCase(address)) return t;
        }
        return null;
    }

    /** The tag's button: one FFE1 notification of the byte 0x01 to the app. */
    public static void press(String address) {
        System.out.println("StandInTag " + address + ": button pressed");
        Ble.getInstance().fromTag(address.toUpperCase(), new byte[]{1});
    }

    /** The tag leaves radio range: its link drops and scans no longer find it. */
    public static void goOutOfRange(String address) {
        StandInTag t = find(address);
        if (t != null) t.inRange = false;
        System.out.println("StandInTag " + address + ": out of range");
        Ble.getInstance().linkLost(address.toUpperCase());
    }
}
