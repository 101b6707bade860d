// Stand-in for the smart-home backend (a server outside the app, not served by any registry): an in-memory
// HTTP server on 127.0.0.1 answering every route of com.rendazo.bear.utils.ApiUtils under /api/ (point the app
// at it with -Dbear.api=<apiBase()>), the map geocoder under /geocoder/v2/ (-Dbear.map=http://127.0.0.1:PORT),
// and a file host under /files/ serving the folder of -Dbear.files.dir (panel zips apps/<file_key>.zip,
// avatars avatar/<id>.jpg). Users sign up with SMS codes that are printed (and kept, lastSmsCode); requests
// authenticate with the X-REQUEST-TOKEN header. Every request is printed; every write is kept in log().
// Product catalogue (device_key -> type): key-gateway gateway, key-zigbee zigbee, key-ys7 ys7,
// key-bluetooth bluetooth, key-note note (its QR codes on https://note.example), key-dog dog, key-other other,
// key-legacy (no type, no panel).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BackendServer {
    private static final int HOME_PREVIEW = 5; // devices per home in devices/homes; the rest come through "load more"

    private final HttpServer server;
    private final Path filesDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final List<String> log = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private int seq;

    /**
     * Users, tokens, homes, devices and every other record live only in these in-memory
     * collections, so all of it is lost when the process stops.
     */
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<User, String> ys7Tokens = new HashMap<>();
    private final List<Home> homes = new ArrayList<>();
    private final List<Room> rooms = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Scene> scenes = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, String> shares = new HashMap<>();
    private final Map<String, List<JsonObject>> telemetry = new HashMap<>();
    private final Map<String, List<JsonObject>> zigbeeCandidates = new HashMap<>();
    private final Set<String> onlineGateways = new HashSet<>(); // device tokens gateways came online with
    private final Map<String, String> nextAnswers = new HashMap<>(); // path under /api/ -> body of its next answer
    private final List<Product> catalogue = new ArrayList<>();
    private final List<JsonObject> themes = new ArrayList<>();

    // ---------------------------------------------------------------- data

    private static final class User {
        int id;
        String phone, passwd;
        JsonObject extra = new JsonObject();
        Map<String, String> binds = new LinkedHashMap<>();
    }

    private static final class Home {
        int id;
        User owner;
        String name;
        JsonObject extra = new JsonObject();
        boolean isDefault;
    }

    private static final class Room {
        int id;
        Home home;
        String name;
    }

    private static final class Product {
        String code, category, name, key, type, icon, fileKey, host;
        JsonArray req, res;
    }

    private static final class Device {
        int id;
        String uuid, origUuid, token, icon, gateway, noteToken, noteKey;
        User owner;
        Home home;
        Room room;
        Product product;
        JsonObject meta = new JsonObject();
        boolean permitJoin;
    }

    private static final class Scene {
        int id, runs;
        Home home;
        String type, status;
        JsonObject extra = new JsonObject();
    }

    private static final class Message {
        int id;
        User user;
        String uuid, type, title, content;
        long time;
    }

    private static final class Req {
        String method, path, body;
        Matcher m;
        User user;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String g(int i) {
            return m.group(i);
        }

        String p(String k) {
            return p.get(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private interface Handler {
        Object handle(Req r) throws IOException;
    }

    private record Route(String method, Pattern pattern, boolean auth, Handler h) {
    }

    /** An answer other than 200: status and JSON body. */
    private static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, String key, String msg) {
            super(msg);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty(key, msg);
        }
    }

    // ---------------------------------------------------------------- life cycle

    private BackendServer(int port) throws IOException {
        String dir = System.getProperty("bear.files.dir");
        filesDir = dir != null ? Path.of(dir) : Files.createTempDirectory("bear-files");
        seedCatalogue();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The folder the file host serves (-Dbear.files.dir, else a fresh temporary folder). */
    public Path filesDir() {
        return filesDir;
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in: " + s.apiBase() + " (files from " + s.filesDir + ")");
    }

    /** The writes received so far, e.g. "POST /api/devices/ device_token=... device_key=...". */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The last SMS code sent to a phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A message for a user's device, as a device event would leave it; type "warning" or "other". */
    public synchronized void addMessage(String userPhone, String deviceUuid, String type, String title, String content) {
        User u = byPhone(userPhone);
        if (u == null) throw new IllegalArgumentException("no user " + userPhone);
        message(u, deviceUuid, type, title, content);
    }

    /** A zigbee sub-device the gateway finds while joining is open (config/permit_join true). */
    public synchronized void addZigbeeCandidate(String gatewayUuid, String deviceToken, String deviceKey, String name, String icon) {
        zigbeeCandidates.computeIfAbsent(gatewayUuid, k -> new ArrayList<>())
                .add(o("device_token", deviceToken, "server", o("dev_key", deviceKey, "extra", o("name", name, "icon", icon))));
    }

    /** A gateway set up with this device token has joined its WiFi and come online. */
    public synchronized void gatewayOnline(String deviceToken) {
        onlineGateways.add(deviceToken);
    }

    /** The next request to this path under /api/ (e.g. "devices/gateway/<uuid>") is answered with this body, as another server may; "" is a server failure. */
    public synchronized void answerNext(String path, String body) {
        nextAnswers.put(path, body);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            StringBuilder line = new StringBuilder(r.method + " " + ex.getRequestURI().getRawPath());
            r.p.forEach((k, v) -> line.append(' ').append(k).append('=').append(v));
            r.fileNames.forEach((k, v) -> line.append(' ').append(k).append("=<file ").append(v).append('>'));
            if (r.body != null) line.append(' ').append(r.body);
            System.out.println("backend: " + line);
            if (r.path.startsWith("/files/") && r.method.equals("GET")) {
                serveFile(ex, r.path.substring(7));
                return;
            }
            int status = 200;
            Object out;
            synchronized (this) {
                if (!r.method.equals("GET")) log.add(line.toString());
                try {
                    String next = nextAnswers.remove(r.path.replaceAll("^/api/|/$", ""));
                    if ("".equals(next)) throw new Fail(500, "err", "failure");
                    out = next != null ? next : dispatch(r, ex.getRequestHeaders().getFirst("X-REQUEST-TOKEN"));
                } catch (Fail f) {
                    status = f.status;
                    out = f.body;
                }
            }
            boolean text = out instanceof String;
            byte[] bytes = (text ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (text ? "text/javascript" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (raw.length == 0) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(raw, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!name.find()) continue;
                String data = part.substring(h + 4);
                // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the String splitting.
                byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (file.find()) {
                    r.files.put(name.group(1), bytes);
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Req r, String token) throws IOException {
        if (r.path.startsWith("/geocoder/v2")) return geocoder(r);
        if (!r.path.startsWith("/api/")) throw fail(404, "接口不存在");
        String rel = r.path.substring(5).replaceAll("/+$", "");
        for (Route rt : routes) {
            if (!rt.method().equals(r.method)) continue;
            Matcher m = rt.pattern().matcher(rel);
            if (!m.matches()) continue;
            r.m = m;
            if (rt.auth()) {
                r.user = token == null ? null : tokens.get(token);
                if (r.user == null) throw fail(401, "请先登录");
            }
            return rt.h().handle(r);
        }
        throw fail(404, "接口不存在");
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path f = filesDir.resolve(rel).normalize();
        if (!f.startsWith(filesDir.normalize()) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f, os);
        }
        ex.close();
    }

    private void route(String method, String regex, Handler h) {
        add(method, regex, true, h);
    }

    private void open(String method, String regex, Handler h) {
        add(method, regex, false, h);
    }

    private void add(String method, String regex, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), auth, h));
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // users
        open("POST", "send_sms", r -> {
            String phone = need(r, "phone");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return ok();
        });
        open("POST", "signup", r -> {
            String phone = need(r, "username"), passwd = need(r, "passwd");
            if (byPhone(phone) != null) throw fail(400, "该账号已注册");
            useCode(phone, r.p("code"));
            newUser(phone).passwd = passwd;
            return ok();
        });
        open("POST", "signin", r -> {
            User u = byPhone(need(r, "username"));
            if (u == null || u.passwd == null || !u.passwd.equals(r.p("passwd"))) throw fail(400, "用户名或密码错误");
            return signedIn(u);
        });
        open("POST", "code/signin", r -> {
            String phone = need(r, "phone");
            useCode(phone, r.p("code"));
            User u = byPhone(phone);
            return signedIn(u != null ? u : newUser(phone));
        });
        open("POST", "reset_passwd", r -> {
            String phone = need(r, "phone"), passwd = need(r, "passwd");
            User u = byPhone(phone);
            if (u == null) throw fail(400, "该账号未注册");
            useCode(phone, r.p("code"));
            u.passwd = passwd;
            return ok();
        });
        route("POST", "update_passwd", r -> {
            if (r.user.passwd != null && !r.user.passwd.equals(r.p("passwd"))) throw fail(400, "原密码错误");
            r.user.passwd = need(r, "new_passwd");
            return ok();
        });
        route("POST", "update_profile", r -> {
            obj(need(r, "extra")).entrySet().forEach(e -> r.user.extra.add(e.getKey(), e.getValue()));
            return ok("user", json(r.user));
        });
        route("POST", "upload/avatar", r -> {
            String id = hex(8);
            save(r, "avatar/" + id + ".jpg");
            r.user.extra.addProperty("avatar", id);
            return ok("user", json(r.user));
        });
        route("POST", "upload/feed", r -> {
            String id = hex(8);
            save(r, "feed/" + id);
            return ok("file", id);
        });
        route("POST", "feedback", r -> {
            feedbacks.add(o("user_id", r.user.id, "content", need(r, "content"), "phone", r.p("phone"),
                    "feed_type", r.p("feed_type"), "file", r.p("file")));
            return ok();
        });
        route("GET", "users/me", r -> o("user", json(r.user)));
        open("POST", "third_party/(\\w+)/check", r -> ok("bind", boundUser(r.g(1), need(r, "third_code")) != null));
        open("POST", "third_party/(\\w+)/login", r -> {
            String code = need(r, "third_code"), phone = r.p("phone");
            if (phone == null || phone.isEmpty()) {
                User u = boundUser(r.g(1), code);
                if (u == null) throw fail(400, "该账号未绑定");
                return signedIn(u);
            }
            useCode(phone, r.p("code"));
            User u = byPhone(phone) != null ? byPhone(phone) : newUser(phone);
            u.binds.put(r.g(1), code);
            return signedIn(u);
        });

        // homes and rooms
        route("POST", "homes", r -> {
            Home h = new Home();
            h.id = ++seq;
            h.owner = r.user;
            h.name = need(r, "name");
            h.isDefault = defaultHome(r.user) == null;
            setAddress(h, r);
            homes.add(h);
            return ok("home", json(h));
        });
        route("GET", "homes", r -> page(r, homesOf(r.user).stream().map(this::json), "homes"));
        route("GET", "homes/use/default", r -> {
            Home h = defaultHome(r.user);
            return h == null ? o() : o("home", json(h)); // no home yet: no "home", as the callers read it
        });
        route("GET", "homes/(\\d+)", r -> o("home", json(home(r, 1))));
        route("POST", "homes/(\\d+)", r -> {
            Home h = home(r, 1);
            if (r.p("name") != null && !r.p("name").isEmpty()) h.name = r.p("name");
            setAddress(h, r);
            if ("1".equals(r.p("is_default"))) homesOf(r.user).forEach(x -> x.isDefault = x == h);
            return ok("home", json(h));
        });
        route("DELETE", "homes/(\\d+)", r -> {
            Home h = home(r, 1);
            if (devices.stream().anyMatch(d -> d.home == h)) throw fail(400, "请先移除家庭中的设备");
            homes.remove(h);
            rooms.removeIf(x -> x.home == h);
            scenes.removeIf(x -> x.home == h);
            List<Home> rest = homesOf(r.user);
            if (h.isDefault && !rest.isEmpty()) rest.get(0).isDefault = true;
            return ok();
        });
        route("POST", "homes/(\\d+)/rooms", r -> {
            Room room = new Room();
            room.id = ++seq;
            room.home = home(r, 1);
            room.name = need(r, "name");
            rooms.add(room);
            assign(r, room);
            return ok("room", json(room));
        });
        route("GET", "homes/(\\d+)/rooms", r -> {
            Home h = home(r, 1);
            return page(r, rooms.stream().filter(x -> x.home == h).map(this::json), "rooms");
        });
        route("GET", "homes/(\\d+)/rooms/(\\d+)", r -> o("room", json(room(r))));
        route("POST", "homes/(\\d+)/rooms/(\\d+)", r -> {
            Room room = room(r);
            if (r.p("name") != null && !r.p("name").isEmpty()) room.name = r.p("name");
            assign(r, room);
            return ok("room", json(room));
        });
        route("DELETE", "homes/(\\d+)/rooms/(\\d+)", r -> {
            Room room = room(r);
            devices.forEach(d -> d.room = d.room == room ? null : d.room);
            rooms.remove(room);
            return ok();
        });

        // device lists
        route("GET", "devices/homes", r -> page(r, homesOf(r.user).stream().map(h -> {
            List<Device> in = devices.stream().filter(d -> d.home == h).collect(Collectors.toList());
            return o("home", json(h), "home_id", h.id, "device_count", in.size(),
                    "devices", arr(in.stream().limit(HOME_PREVIEW).map(this::json)));
        }), "homes"));
        route("GET", "devices/homes/(\\d+)/rooms/(\\d+)", r -> {
            Home h = home(r, 1);
            String roomId = r.g(2);
            Room room = roomId.equals("0") ? null : room(r);
            return page(r, devices.stream().filter(d -> d.home == h && (room == null || d.room == room)).map(this::json), "devices");
        });
        route("GET", "devices/homes/(\\d+)/rooms/(\\d+)/select", r -> {
            Room room = room(r);
            return o("uuids", arr(devices.stream().filter(d -> d.room == room).map(d -> d.uuid)));
        });
        route("GET", "devices", r -> page(r, mine(r.user).map(this::json), "devices"));
        route("POST", "devices", this::addDevice);
        route("GET", "devices/note", r -> page(r, mine(r.user).filter(d -> d.noteToken != null).map(this::json), "devices"));
        route("GET", "devices/gateway/([^/]+)", r -> {
            Device gw = device(r.user, r.g(1));
            return page(r, mine(r.user).filter(d -> gw.uuid.equals(d.gateway)).map(d -> {
                JsonObject j = json(d);
                j.addProperty("icon", d.icon);
                return j;
            }), "devices");
        });
        route("GET", "devices/gateway/([^/]+)/message", r -> {
            Device gw = device(r.user, r.g(1));
            Map<String, String> names = new HashMap<>();
            mine(r.user).filter(d -> d == gw || gw.uuid.equals(d.gateway)).forEach(d -> names.put(d.uuid, name(d)));
            return page(r, newest(r.user, m -> names.containsKey(m.uuid)).map(m ->
                    o("name", names.get(m.uuid), "content", m.content, "created_at", time(m.time))), "message");
        });
        route("GET", "devices/([^/]+)", r -> o("device", json(device(r.user, r.g(1)))));
        route("DELETE", "devices/([^/]+)", r -> {
            Device d = device(r.user, r.g(1));
            devices.removeIf(x -> x == d || (x.owner == r.user && d.uuid.equals(x.gateway)));
            return ok();
        });
        route("POST", "devices/([^/]+)/meta", r -> {
            Device d = device(r.user, r.g(1));
            obj(need(r, "meta")).entrySet().forEach(e -> d.meta.add(e.getKey(), e.getValue()));
            return ok("device", json(d));
        });
        route("POST", "devices/([^/]+)/rpc", r -> rpc(device(r.user, r.g(1)), obj(need(r, "data"))));
        route("POST", "devices/([^/]+)/room", r -> {
            Device d = device(r.user, r.g(1));
            String id = need(r, "room_id");
            Room room = id.equals("0") ? null : rooms.stream()
                    .filter(x -> String.valueOf(x.id).equals(id) && x.home.owner == r.user).findFirst()
                    .orElseThrow(() -> fail(404, "房间不存在"));
            d.room = room;
            if (room != null) d.home = room.home;
            return ok("device", json(d));
        });
        route("GET", "devices/([^/]+)/telemetry", r -> {
            Device d = device(r.user, r.g(1));
            long since = since(r.p("query"));
            return o("data", arr(telemetry.getOrDefault(d.uuid, new ArrayList<>()).stream()
                    .filter(t -> t.get("timestamp").getAsLong() >= since)));
        });
        route("POST", "attributes/([^/]+)", r -> {
            Device d = device(r.user, r.g(1));
            JsonObject t = obj(r.body);
            if (!t.has("timestamp")) t.addProperty("timestamp", System.currentTimeMillis() / 1000);
            telemetry.computeIfAbsent(d.uuid, k -> new ArrayList<>()).add(t);
            message(r.user, d.uuid, "warning", "防丢器已断开", t.has("address") ? str(t, "address") : "");
            return ok();
        });

        // sharing, gateways, zigbee
        route("GET", "device/([^/]+)/share", r -> {
            Device d = device(r.user, r.g(1));
            if (!d.uuid.equals(d.origUuid)) throw fail(400, "共享的设备不能再分享");
            String key = hex(8);
            shares.put(key, d.uuid);
            return o("uri", "http://127.0.0.1:" + port() + "/share/?share=" + key);
        });
        route("POST", "device/share/([^/]+)/check", r -> {
            Device orig = devices.stream().filter(d -> d.uuid.equals(shares.get(r.g(1)))).findFirst()
                    .orElseThrow(() -> fail(404, "分享码无效"));
            if (orig.owner == r.user || mine(r.user).anyMatch(d -> orig.uuid.equals(d.origUuid))) throw fail(400, "设备已存在");
            Device copy = newDevice(r.user, orig.product, orig.token, "error");
            copy.origUuid = orig.uuid;
            copy.meta = orig.meta.deepCopy();
            return ok("device", json(copy));
        });
        route("POST", "device/gateway/([^/]+)/set", r -> {
            Device d = device(r.user, r.g(1));
            String action = need(r, "action");
            if (!action.equals("ON") && !action.equals("OFF")) throw fail(400, "action 只能是 ON 或 OFF");
            d.meta.addProperty("warn", action);
            message(r.user, d.uuid, "other", action.equals("ON") ? "布防" : "撤防", action.equals("ON") ? "已布防" : "已撤防");
            return ok();
        });
        route("POST", "device/([^/]+)/message", r -> {
            device(r.user, r.g(1)).meta.addProperty("message", need(r, "action"));
            return ok();
        });
        route("GET", "zigbees/gateway/([^/]+)/devices", r -> {
            Device gw = device(r.user, r.g(1));
            return o("device_list", gw.permitJoin ? arr(zigbeeCandidates.getOrDefault(gw.uuid, new ArrayList<>()).stream()) : new JsonArray());
        });
        route("GET", "gateway", r -> {
            String token = need(r, "device_token");
            if (devices.stream().anyMatch(d -> d.token.equals(token) && "gateway".equals(d.product.type))) throw fail(400, "设备已经存在");
            return onlineGateways.contains(token) ? ok() : o("result", "OFFLINE"); // not online (yet) with this token
        });

        // catalogue
        route("GET", "use/device_products/list", r -> {
            String code = need(r, "code");
            if (code.equals("0")) {
                return page(r, catalogue.stream().map(p -> p.category).distinct().map(c -> {
                    String[] cn = c.split(":");
                    return o("code", cn[0], "name", cn[1], "extra", new JsonObject());
                }), "products");
            }
            return page(r, catalogue.stream().filter(p -> p.category.startsWith(code + ":")).map(this::json), "products");
        });
        route("GET", "products/([^/]+)", r -> o("product", json(catalogue.stream().filter(p -> p.code.equals(r.g(1)))
                .findFirst().orElseThrow(() -> fail(404, "产品不存在")))));
        route("GET", "apps/([^/]+)", r -> {
            Product p = product(r.g(1));
            return o("app", o("key", p.key, "name", p.name, "extra", o("type", p.type, "icon", p.icon), "version", o("file_key", p.fileKey)));
        });
        route("GET", "apps/([^/]+)/parameters/(req|res)", r -> {
            Product p = product(r.g(1));
            return o("parameters", r.g(2).equals("req") ? p.req : p.res);
        });
        route("GET", "device_key/([^/]+)", r -> o("device_key", catalogue.stream().filter(p -> r.g(1).equals(p.type))
                .findFirst().orElseThrow(() -> fail(404, "未知的设备类型")).key));
        route("GET", "bluetooth/key", r -> {
            String host = need(r, "host");
            Product note = catalogue.stream().filter(p -> host.equals(p.host)).findFirst().orElseThrow(() -> fail(400, "未知的便签"));
            return o("bluetooth_key", keyOfType("bluetooth"), "note_key", note.key);
        });
        route("GET", "ys7/account/access_token", r -> o("access_token", ys7Tokens.computeIfAbsent(r.user, u -> "at." + hex(16)),
                "expire_time", System.currentTimeMillis() + 7L * 24 * 3600 * 1000));

        // messages
        route("GET", "messages/uuid/([^/]+)", r -> page(r, newest(r.user, m -> r.g(1).equals(m.uuid)).map(this::json), "messages"));
        route("GET", "messages/(warning|other)", r -> page(r, newest(r.user, m -> r.g(1).equals(m.type)).map(this::json), "messages"));

        // scenes and linkages
        route("POST", "scene_linkages/(\\d+)", r -> {
            Scene s = new Scene();
            s.id = ++seq;
            s.home = home(r, 1);
            s.type = need(r, "type");
            if (!s.type.equals("scene") && !s.type.equals("linkage")) throw fail(400, "type 只能是 scene 或 linkage");
            s.status = s.type.equals("linkage") ? "ON" : null;
            setScene(s, r);
            scenes.add(s);
            return ok("scene_linkage", json(s));
        });
        route("GET", "scene_linkages/(\\d+)/(\\d+)", r -> o("scene_linkage", json(scene(r))));
        route("POST", "scene_linkages/(\\d+)/(\\d+)", r -> {
            Scene s = scene(r);
            setScene(s, r);
            return ok("scene_linkage", json(s));
        });
        route("DELETE", "scene_linkages/(\\d+)/(\\d+)", r -> {
            scenes.remove(scene(r));
            return ok();
        });
        route("POST", "scene_linkages/(\\d+)/(\\d+)/start", r -> {
            Scene s = scene(r);
            s.runs++;
            JsonElement targets = s.extra.get("targets");
            if (targets != null && targets.isJsonArray()) {
                for (JsonElement t : targets.getAsJsonArray()) {
                    JsonObject to = t.getAsJsonObject();
                    Device d = mine(r.user).filter(x -> x.uuid.equals(str(to, "uuid"))).findFirst().orElse(null);
                    if (d != null && str(to, "method") != null) rpc(d, o("method", str(to, "method"), "data", to.get("data")));
                }
            }
            return ok("runs", s.runs);
        });
        route("POST", "scene_linkages/(\\d+)/(\\d+)/linkage", r -> {
            Scene s = scene(r);
            s.status = need(r, "status");
            return ok("scene_linkage", json(s));
        });
        route("GET", "scene_linkage_list/(\\d+)", r -> {
            Home h = home(r, 1);
            String type = r.p("type");
            return o("scene_linkages", arr(scenes.stream().filter(s -> s.home == h && (type == null || type.equals(s.type))).map(this::json)));
        });
        route("GET", "theme_list", r -> {
            String use = r.p("is_use");
            return o("themes", arr(themes.stream().filter(t -> use == null || use.equals(str(t, "is_use")))));
        });
    }

    // ---------------------------------------------------------------- devices

    private Object addDevice(Req r) {
        String token = r.p("device_token"), key = r.p("device_key");
        if (token == null || token.isEmpty() || key == null || key.isEmpty()) throw new Fail(400, "err", "缺少 device_token 或 device_key");
        Product p = catalogue.stream().filter(x -> x.key.equals(key)).findFirst().orElseThrow(() -> new Fail(400, "err", "未知的设备"));
        if (devices.stream().anyMatch(d -> d.token.equals(token) && d.uuid.equals(d.origUuid))) throw new Fail(400, "err", "设备已存在");
        Product note = null;
        if (r.p("note_token") != null && !r.p("note_token").isEmpty()) {
            note = catalogue.stream().filter(x -> x.key.equals(r.p("note_key")) && "note".equals(x.type)).findFirst()
                    .orElseThrow(() -> new Fail(400, "err", "未知的便签"));
        }
        Device d = newDevice(r.user, p, token, "err");
        if (note != null) {
            d.noteToken = r.p("note_token");
            d.noteKey = note.key;
            d.meta.addProperty("name", note.name);
        }
        if (r.p("validate_code") != null) d.meta.addProperty("validate_code", r.p("validate_code"));
        for (Map.Entry<String, List<JsonObject>> e : zigbeeCandidates.entrySet()) {
            for (JsonObject c : e.getValue()) {
                if (!token.equals(str(c, "device_token"))) continue;
                Device gw = devices.stream().filter(x -> x.uuid.equals(e.getKey())).findFirst().orElse(null);
                d.gateway = e.getKey();
                if (gw != null) d.home = gw.home;
                JsonObject extra = c.getAsJsonObject("server").getAsJsonObject("extra");
                if (str(extra, "name") != null) d.meta.addProperty("name", str(extra, "name"));
                if (str(extra, "icon") != null) d.icon = str(extra, "icon");
                e.getValue().remove(c);
                return o("device", json(d));
            }
        }
        return o("device", json(d));
    }

    /** A device of the user's default home with the product's initial state. */
    private Device newDevice(User u, Product p, String token, String errKey) {
        Device d = new Device();
        d.home = defaultHome(u);
        if (d.home == null) throw new Fail(400, errKey, "请先添加家庭");
        d.id = ++seq;
        d.uuid = hex(16);
        d.origUuid = d.uuid;
        d.token = token;
        d.owner = u;
        d.product = p;
        d.icon = p.icon;
        d.meta.addProperty("name", p.name);
        if ("gateway".equals(p.type) || "zigbee".equals(p.type)) d.meta.addProperty("warn", "OFF");
        if ("dog".equals(p.type)) {
            d.meta.addProperty("volume", 75);
            d.meta.addProperty("player", "true");
        }
        devices.add(d);
        return d;
    }

    /** Applies a device command ({"method":..., plus "data", "city" or "message"}) to the stored state. */
    private JsonObject rpc(Device d, JsonObject cmd) {
        String method = str(cmd, "method");
        if (method == null) throw fail(400, "缺少 method");
        System.out.println("backend: device " + d.uuid + " rpc " + cmd);
        try {
            switch (method) {
                case "config/permit_join":
                    d.permitJoin = "true".equals(str(cmd, "message"));
                    return ok("permit_join", String.valueOf(d.permitJoin));
                case "volume":
                    d.meta.addProperty("volume", cmd.get("data").getAsInt());
                    break;
                case "save_city":
                    d.meta.addProperty("city", str(cmd, "city"));
                    break;
                case "enable_player":
                case "disable_player":
                    d.meta.addProperty("player", String.valueOf(method.equals("enable_player")));
                    break;
                default:
                    if (cmd.has("data")) d.meta.add(method, cmd.get("data"));
            }
        } catch (RuntimeException e) {
            throw fail(400, "参数错误: " + cmd);
        }
        return ok();
    }

    private Stream<Device> mine(User u) {
        return devices.stream().filter(d -> d.owner == u);
    }

    private Device device(User u, String uuid) {
        return devices.stream().filter(d -> d.owner == u && d.uuid.equals(uuid)).findFirst().orElseThrow(() -> fail(404, "设备不存在"));
    }

    private void assign(Req r, Room room) {
        if (r.p("devices") == null || r.p("devices").isEmpty()) return;
        List<String> uuids = new ArrayList<>();
        try {
            JsonParser.parseString(r.p("devices")).getAsJsonArray().forEach(e -> uuids.add(e.getAsString()));
        } catch (RuntimeException e) {
            throw fail(400, "devices 应为设备 uuid 的 JSON 数组");
        }
        for (Device d : devices) {
            if (d.owner != room.home.owner) continue;
            if (uuids.contains(d.uuid)) {
                d.room = room;
                d.home = room.home;
            } else if (d.room == room) {
                d.room = null;
            }
        }
    }

    private static String name(Device d) {
        return str(d.meta, "name");
    }

    // ---------------------------------------------------------------- users, homes, scenes, messages

    private User byPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User boundUser(String service, String code) {
        return users.stream().filter(u -> code.equals(u.binds.get(service))).findFirst().orElse(null);
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        users.add(u);
        return u;
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw fail(400, "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject signedIn(User u) {
        String token = hex(16);
        tokens.put(token, u);
        return o("token", token, "user", json(u));
    }

    private List<Home> homesOf(User u) {
        return homes.stream().filter(h -> h.owner == u).collect(Collectors.toList());
    }

    private Home defaultHome(User u) {
        return homes.stream().filter(h -> h.owner == u && h.isDefault).findFirst().orElse(null);
    }

    private Home home(Req r, int group) {
        return homes.stream().filter(h -> h.owner == r.user && String.valueOf(h.id).equals(r.g(group))).findFirst()
                .orElseThrow(() -> fail(404, "家庭不存在"));
    }

    private Room room(Req r) {
        Home h = home(r, 1);
        return rooms.stream().filter(x -> x.home == h && String.valueOf(x.id).equals(r.g(2))).findFirst()
                .orElseThrow(() -> fail(404, "房间不存在"));
    }

    private static void setAddress(Home h, Req r) {
        for (String k : new String[]{"province", "city", "county"}) {
            if (r.p(k) != null) h.extra.addProperty(k, r.p(k));
        }
    }

    private Scene scene(Req r) {
        Home h = home(r, 1);
        return scenes.stream().filter(s -> s.home == h && String.valueOf(s.id).equals(r.g(2))).findFirst()
                .orElseThrow(() -> fail(404, "场景不存在"));
    }

    private void setScene(Scene s, Req r) {
        for (String k : new String[]{"name", "cover"}) {
            if (r.p(k) != null) s.extra.addProperty(k, r.p(k));
        }
        for (String k : new String[]{"targets", "source_info"}) {
            if (r.p(k) == null) continue;
            try {
                JsonElement e = JsonParser.parseString(r.p(k));
                if (e.isJsonNull()) s.extra.remove(k);
                else s.extra.add(k, e);
            } catch (RuntimeException e) {
                throw fail(400, k + " 不是 JSON");
            }
        }
    }

    private void message(User u, String uuid, String type, String title, String content) {
        Message m = new Message();
        m.id = ++seq;
        m.user = u;
        m.uuid = uuid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    private Stream<Message> newest(User u, Predicate<Message> p) {
        return messages.stream().filter(m -> m.user == u && p.test(m)).sorted((a, b) -> b.id - a.id);
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject json(User u) {
        JsonArray binds = new JsonArray();
        binds.add(o("service", "phone", "name", "86-" + u.phone));
        u.binds.forEach((k, v) -> binds.add(o("service", k, "name", v)));
        return o("id", String.valueOf(u.id), "name", u.phone, "extra", u.extra, "binds", binds);
    }

    private JsonObject json(Home h) {
        return o("id", h.id, "name", h.name, "is_default", h.isDefault ? 1 : 0, "extra", h.extra);
    }

    private JsonObject json(Room r) {
        return o("id", r.id, "name", r.name, "home_id", r.home.id, "device_count", devices.stream().filter(d -> d.room == r).count());
    }

    private JsonObject json(Device d) {
        return o("id", String.valueOf(d.id), "uuid", d.uuid, "orig_uuid", d.origUuid, "token", d.token, "key", d.product.key,
                "home_id", d.home == null ? null : String.valueOf(d.home.id),
                "room_id", d.room == null ? "0" : String.valueOf(d.room.id), "room_name", d.room == null ? "" : d.room.name,
                "gateway", d.gateway, "note_token", d.noteToken, "note_key", d.noteKey,
                "info", o("icon", d.icon, "extra", o("type", d.product.type)), "version", d.product.fileKey == null ? null : o("file_key", d.product.fileKey),
                "meta", d.meta);
    }

    private JsonObject json(Product p) {
        return o("code", p.code, "name", p.name, "extra", o("device_key", p.key, "icon", p.icon, "type", p.type));
    }

    private JsonObject json(Scene s) {
        return o("id", s.id, "type", s.type, "status", s.status, "home_id", s.home.id, "runs", s.runs, "extra", s.extra);
    }

    private JsonObject json(Message m) {
        return o("id", m.id, "type", m.type, "title", m.title, "content", m.content, "device_uuid", m.uuid, "created_at", time(m.time));
    }

    /** {"<key>": page of items (from, size), "from", "size", "total"}. */
    private JsonObject page(Req r, Stream<? extends JsonElement> items, String key) {
        List<? extends JsonElement> all = items.collect(Collectors.toList());
        int from = Math.max(0, r.i("from", 0)), size = r.i("size", all.size());
        return o(key, arr(all.stream().skip(from).limit(Math.max(0, size))), "from", from, "size", size, "total", all.size());
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("result", "OK");
        return o;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(Stream<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(x.toString())));
        return a;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(400, "不是 JSON 对象: " + s);
        }
    }

    private static Fail fail(int status, String msg) {
        return new Fail(status, "error", msg);
    }

    private static String need(Req r, String k) {
        String v = r.p(k);
        if (v == null || v.trim().isEmpty()) throw fail(400, k + " 不能为空");
        return v.trim();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Start, in epoch seconds, of a telemetry query "after now - <n><s|m|h|d>"; without a query, all. */
    private static long since(String query) {
        if (query == null) return 0;
        Matcher m = Pattern.compile("after now - (\\d+)([smhd])").matcher(query.trim());
        if (!m.matches()) throw fail(400, "不支持的 query: " + query);
        return System.currentTimeMillis() / 1000 - Long.parseLong(m.group(1)) * new long[]{1, 60, 3600, 86400}["smhd".indexOf(m.group(2))];
    }

    private void save(Req r, String rel) throws IOException {
        byte[] data = r.files.get("file");
        if (data == null) throw fail(400, "file 不能为空");
        Path f = filesDir.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    // ---------------------------------------------------------------- catalogue and geocoder

    private Product product(String key) {
        return catalogue.stream().filter(p -> p.key.equals(key)).findFirst().orElseThrow(() -> fail(404, "未知的设备"));
    }

    private String keyOfType(String type) {
        return catalogue.stream().filter(p -> type.equals(p.type)).findFirst().map(p -> p.key).orElse(null);
    }

    /** Parameters as name, method, data triples. */
    private static JsonArray params(String... nmd) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 2 < nmd.length; i += 3) a.add(o("name", nmd[i], "method", nmd[i + 1], "data", nmd[i + 2]));
        return a;
    }

    private void product(String code, String category, String name, String type, String fileKey, JsonArray req, JsonArray res) {
        Product p = new Product();
        p.code = code;
        p.category = category;
        p.name = name;
        p.key = "key-" + (type != null ? type : "legacy");
        p.type = type;
        p.icon = "icons/" + p.key + ".png";
        p.fileKey = fileKey;
        p.req = req;
        p.res = res;
        catalogue.add(p);
    }

    private void seedCatalogue() {
        product("101", "1:网关", "智能网关", "gateway", null,
                params("布防", "warn", "ON", "撤防", "warn", "OFF"), params("网关告警", "alarm", "ON"));
        product("102", "1:网关", "门磁传感器", "zigbee", null,
                params("开启防区", "warn", "ON", "关闭防区", "warn", "OFF"), params("门窗打开", "door", "open", "门窗关闭", "door", "close"));
        product("201", "2:安防", "萤石摄像头", "ys7", null, params("抓拍", "capture", "1"), params("移动侦测", "motion", "1"));
        product("202", "2:安防", "防丢器", "bluetooth", null,
                params("防丢器响铃", "ring", "01", "停止响铃", "ring", "00"), params("按键按下", "click", "1"));
        product("203", "2:安防", "便签", "note", null, params(), params());
        catalogue.get(catalogue.size() - 1).host = "https://note.example"; // the host of the notes' QR codes
        product("301", "3:智能生活", "机器狗", "dog", "dog-panel-1",
                params("音量高", "volume", "100", "音量低", "volume", "35", "开启播放器", "enable_player", "", "关闭播放器", "disable_player", ""),
                params("检测到声音", "sound", "1"));
        product("302", "3:智能生活", "智能面板", "other", "panel-1",
                params("打开", "switch", "ON", "关闭", "switch", "OFF"), params("已打开", "switch", "ON", "已关闭", "switch", "OFF"));
        product("303", "3:智能生活", "旧款设备", null, null, params(), params());
        String[][] seed = {{"themes/morning", "早安", "1"}, {"themes/night", "晚安", "1"}, {"themes/leave", "离家", "1"},
                {"themes/home", "回家", "1"}, {"themes/old", "旧主题", "0"}};
        for (String[] t : seed) themes.add(o("cover", t[0], "name", t[1], "is_use", t[2]));
    }

    /** Reverse geocoding of "lat,lng": the coordinates themselves as the address, JSONP when a callback is named. */
    private Object geocoder(Req r) {
        String[] ll = String.valueOf(r.p("location")).split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            throw fail(400, "location 应为 纬度,经度");
        }
        // Besides putting the coordinates in place of an address, the answer always has an empty
        // addressComponent object and an empty pois list.
        JsonObject result = o("status", 0, "result", o("location", o("lng", lng, "lat", lat),
                "formatted_address", String.format("纬度%.6f, 经度%.6f", lat, lng), "addressComponent", new JsonObject(),
                "pois", new JsonArray()));
        String cb = r.p("callback");
        return cb == null || cb.isEmpty() ? result : cb + "&&" + cb + "(" + gson.toJson(result) + ")";
    }
}
