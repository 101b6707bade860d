// Stand-in for the gateway's WiFi set-up page (a device, not rebuilt): the page a gateway in set-up mode serves at
// http://192.168.42.1:80 (the app's -Dbear.device). GET /device_token answers {"token": <-Dbear.gateway.token>};
// POST /configure records the JSON the app sends ({ssid, password, token}) in CONFIGURED, prints it and answers
// {"result":"OK"}; then, as a gateway does once it has its WiFi, it leaves its set-up network (the page stops
// answering) and comes online at the backend (the cloud it is given) with that token. Listens on 127.0.0.1 only.
package standin.devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.backend.BackendServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayPage {
    /** The set-ups received, in order. */
    public static final List<JsonObject> CONFIGURED = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    private GatewayPage(int port, BackendServer cloud) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/device_token", ex -> {
            System.out.println("gateway page: device_token asked");
            JsonObject o = new JsonObject();
            o.addProperty("token", System.getProperty("bear.gateway.token", ""));
            answer(ex, o);
        });
        server.createContext("/configure", ex -> {
            JsonObject got = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            System.out.println("gateway page: configure " + got);
            CONFIGURED.add(got);
            JsonObject o = new JsonObject();
            o.addProperty("result", "OK");
            answer(ex, o);
            server.stop(0);
            cloud.gatewayOnline(got.get("token").getAsString());
        });
        server.start();
    }

    /** Powers the gateway's set-up page on 127.0.0.1:port; once set up, the gateway comes online at cloud. */
    public static GatewayPage start(int port, BackendServer cloud) throws IOException {
        return new GatewayPage(port, cloud);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange ex, JsonObject o) throws IOException {
        byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
