// Stand-in for the JJdog device (a device, not rebuilt): in set-up mode it opens the hotspot "JJdog"; once the phone
// has joined, it fetches its WiFi settings with GET <phone>/configure from the app's ArtemisHttpServer (phone given
// to join(), e.g. http://127.0.0.1:8080/), retrying until the phone answers. The answer ({ssid, password, token}) is
// recorded in CONFIGURED and printed.
package standin.devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JJdogDevice {
    /** The settings fetched, in order. */
    public static final List<JsonObject> CONFIGURED = new CopyOnWriteArrayList<>();

    /** Waits (up to 60 s) for the phone's server and fetches /configure once. */
    public static Thread join(String phone) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(phone + "configure").openConnection();
                    c.setConnectTimeout(1000);
                    c.setReadTimeout(1000);
                    try (InputStream in = c.getInputStream()) {
                        JsonObject got = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                        System.out.println("JJdog: configure " + got);
                        CONFIGURED.add(got);
                        return;
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "JJdog");
        t.start();
        return t;
    }
}
