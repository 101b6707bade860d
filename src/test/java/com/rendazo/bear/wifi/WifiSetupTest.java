/*
 * Drives the WiFi set-up flows end to end. A scanned device key opens ConnectGuideActivity, which
 * carries the typed WiFi to SoftApConfigActivity. That screen talks to a GatewayPage on the port
 * of ApiUtils.DEVICE_BASE, or to JJdogDevice, and ends with one toast and one next screen. A plain
 * WiFi device goes instead to AirKissActivity, which sends to an AirKissReceiver on the port from
 * the bear.airkiss property. Each screen built with start is kept in screens, so tearDown, or
 * destroyFinished during a test, takes it through pause, stop and destroy. The set-up's mTimer is
 * replaced so its checks run on the looper clock, while network answers arrive on real threads and
 * are pumped with idle-and-sleep loops.
 */
package com.rendazo.bear.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.airkiss.AirKissActivity;
import com.rendazo.bear.activities.esptouch.ConnectFailActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.esptouch.SoftApConfigActivity;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.adddevices.AddDevicesTest;
import com.rendazo.bear.utils.ApiUtils;
import com.sun.net.httpserver.HttpServer;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import standin.devices.AirKissReceiver;
import standin.devices.GatewayPage;
import standin.devices.JJdogDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issues 7, 17, 18: WiFi set-up of gateways and JJdog over SoftAP, and AirKiss, with the device stand-ins (phones 1380007xxxx). */
public class WifiSetupTest extends AppTestBase {
    /**
     * Counter that gives each new user its own phone number. It is static so it keeps counting
     * across the instances JUnit creates for each test.
     */
    private static int phone;
    /**
     * Port read from the text after the first colon of the bear.airkiss system property.
     */
    private static int airKissPort;
    /**
     * Set only by startGateway, and stopped in tearDown if a test started one.
     */
    private GatewayPage gateway;
    /**
     * Controllers of the screens started through start and not yet destroyed.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void settings() throws Exception {
        // Expects a host:port value; without a colon the index throws, and every test in the class
        // fails.
        airKissPort = Integer.parseInt(System.getProperty("bear.airkiss").split(":")[1]);
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying each screen still open ends its callbacks before the
        // next test.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        if (gateway != null) {
            gateway.stop();
        }
    }

    /** A new user with a home, signed in earlier; returns the token. */
    private static String user() {
        // Numbers run 13800070010, 13800070011 and on, as phone counts up from zero.
        String token = newUser("138000700" + (10 + phone++), "pw123456");
        // Each user gets a home, so devices registered later have one to belong to.
        call("POST", "homes/", token, "name", "我的家");
        keepSession(token);
        return token;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; the controller is kept so the screen can be
        // destroyed later.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Screens the app has finished are destroyed, as on a phone. */
    private void destroyFinished() {
        // Iterates over a copy because screens is changed inside the loop.
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                screens.remove(c);
            }
        }
    }

    private static Intent next(Activity activity, Class<?> cls) {
        // Consumes the next started activity and fails unless it targets cls, so each call checks
        // the one after the previous.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The guide as the QR scan (or the settings screen) opens it; the user types the WiFi and goes on. */
    private Intent guide(Intent intent, String ssid, String password) {
        Activity guide = start(ConnectGuideActivity.class, intent);
        // Waits for the guide to enable its next button before typing the WiFi name and password.
        waitUntil(() -> guide.findViewById(R.id.btn_next).isEnabled());
        ((EditText) guide.findViewById(R.id.et_wifi_ssid)).setText(ssid);
        ((EditText) guide.findViewById(R.id.et_wifi_pwd)).setText(password);
        guide.findViewById(R.id.btn_next).performClick();
        // The guide must pass the typed WiFi on to SoftApConfigActivity; that intent is returned
        // for softAp.
        return next(guide, SoftApConfigActivity.class);
    }

    private static Intent scanned(String deviceKey) {
        // The key stands for what a scan passes on. key-gateway, for example, leads to device_type
        // gateway in the first test.
        return new Intent(RuntimeEnvironment.getApplication(), ConnectGuideActivity.class).putExtra("device_key", deviceKey);
    }

    /** The set-up screen; its 30 s Timer runs on the looper clock (the host's part), so tests advance it. */
    private SoftApConfigActivity softAp(Intent intent) throws Exception {
        SoftApConfigActivity activity = start(SoftApConfigActivity.class, intent);
        // Reflection replaces the private mTimer after setup. The new schedule posts the task to
        // the main looper with the same delay, so advancing the looper by 30 s runs a 30 s check
        // at once.
        Field timer = SoftApConfigActivity.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        timer.set(activity, new Timer() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void schedule(TimerTask task, long delay) {
                handler.postDelayed(task, delay);
            }

            @Override
            public void cancel() {
                // Removing every posted callback keeps a cancelled set-up from running its check
                // when the clock is advanced later.
                handler.removeCallbacksAndMessages(null);
                super.cancel();
            }
        });
        return activity;
    }

    /**
     * The gateway page is up; returns what the app sent to /configure (for this WiFi) once the answer reached the screen.
     * The phone is slow to take the answers: the screen asks the page for its token twice before it acts.
     */
    private JsonObject gatewayConfigured(SoftApConfigActivity activity, String ssid) throws InterruptedException {
        // Real time lets the screen's calls to the gateway page finish on their own threads before
        // the looper is pumped.
        Thread.sleep(5000);
        // The progress bar turning invisible marks the moment the answer has reached the screen.
        waitUntil(() -> activity.findViewById(R.id.pb_udp_connect).getVisibility() == View.INVISIBLE);
        // Of all configurations the page recorded, the last one with this SSID is returned, so
        // entries from other tests are ignored; get throws if none matches.
        return GatewayPage.CONFIGURED.stream().filter(c -> ssid.equals(c.get("ssid").getAsString())).reduce((a, b) -> b).get();
    }

    private void startGateway() throws Exception {
        // The token the gateway page serves is set through a system property before the page
        // starts.
        System.setProperty("bear.gateway.token", "gw-7-token");
        // The page listens on the port of ApiUtils.DEVICE_BASE, where the set-up sends its
        // requests, and is given the test server.
        gateway = GatewayPage.start(URI.create(ApiUtils.DEVICE_BASE).getPort(), server);
    }

    private static void toast(String text) {
        // showedToast matches any toast shown since the last reset, not only the latest one.
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** The set-up ends once (issue 18): its one toast after the 30 s check, and the one screen it opens, as the clock runs on. */
    private static Intent ends(Activity setup, String text, Class<?> screen) throws InterruptedException {
        // The first 30 s step runs the check that decides the outcome. The second would run any
        // further check, which must add neither a toast nor a screen.
        advance(30);
        toast(text);
        advance(30);
        for (int i = 0; i < 40; i++) { // answers still under way arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one toast, and only one started activity (checked below), show that the set-up
        // ended once.
        assertEquals(1, ShadowToast.shownToastCount());
        Intent intent = next(setup, screen);
        assertNull(shadowOf(setup).getNextStartedActivity());
        return intent;
    }

    private static void advance(int seconds) {
        // Runs each main-looper task that falls due within that many seconds of looper time.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void waitLong(BooleanSupplier condition, int seconds) throws InterruptedException {
        // A wall-clock deadline; for example, 10 seconds gives an end 10000 ms away, with the
        // looper idled every 50 ms until then.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void newGatewayIsConfiguredRegisteredAndShown() throws Exception {
        String token = user();
        startGateway();
        Intent intent = guide(scanned("key-gateway"), "Wifi-new", "home-pw");
        assertEquals("gateway", intent.getStringExtra("device_type"));
        SoftApConfigActivity setup = softAp(intent);
        JsonObject sent = gatewayConfigured(setup, "Wifi-new");
        assertEquals("home-pw", sent.get("password").getAsString());
        String deviceToken = sent.get("token").getAsString();
        // The token the app sends to the gateway in its configuration is 32 characters long. It
        // must also appear in the GatewayActivity bean and in the home's device list.
        assertEquals(32, deviceToken.length());
        Intent shown = ends(setup, "设备创建成功", GatewayActivity.class);
        JsonObject bean = JsonParser.parseString(shown.getStringExtra("bean")).getAsJsonObject();
        assertEquals(deviceToken, bean.get("token").getAsString());
        assertTrue(call("GET", "devices/homes", token).contains(deviceToken));
        Activity screen = start(GatewayActivity.class, shown);
        // The gateway screen opened from that intent must show the gateway's name.
        assertTrue(screenText(screen).contains("智能网关"));
    }

    @Test
    public void gatewayAlreadyRegisteredFails() throws Exception {
        String token = user();
        startGateway();
        SoftApConfigActivity setup = softAp(guide(scanned("key-gateway"), "Wifi-taken", "home-pw"));
        JsonObject sent = gatewayConfigured(setup, "Wifi-taken");
        // the gateway has been registered with this token already
        call("POST", "devices/", token, "device_token", sent.get("token").getAsString(), "device_key", "key-gateway");
        // With the token already on the server, registration is refused, and the set-up ends on
        // ConnectFailActivity with the matching toast.
        ends(setup, "设备已经存在", ConnectFailActivity.class);
    }

    @Test
    public void resetGatewayWifiReturnsToThatGateway() throws Exception {
        String token = user();
        // Registers a gateway directly and keeps its device JSON, in the form the settings screen
        // receives it.
        String bean = JsonParser.parseString(call("POST", "devices/", token, "device_token", "t7-gw", "device_key", "key-gateway"))
                .getAsJsonObject().get("device").toString();
        Activity settings = start(DeviceSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("bean", bean));
        // The reset link opens the guide; the gateway page is started afterwards because only the
        // set-up reaches it.
        settings.findViewById(R.id.tv_reset_network_gateway).performClick();
        startGateway();
        Intent intent = guide(next(settings, ConnectGuideActivity.class), "NewWifi", "new-pw");
        // The reset flag travels from settings through the guide to the set-up. The set-up then
        // opens GatewayActivity with the unchanged bean.
        assertTrue(intent.getBooleanExtra("reset", false));
        SoftApConfigActivity setup = softAp(intent);
        assertEquals("new-pw", gatewayConfigured(setup, "NewWifi").get("password").getAsString());
        Intent back = ends(setup, "网关配置成功", GatewayActivity.class);
        assertEquals(bean, back.getStringExtra("bean"));
        start(GatewayActivity.class, back);
    }

    @Test
    public void jjdogFetchesTheWifiFromThePhoneEachSetup() throws Exception {
        String token = user();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // CONFIGURED is shared across tests, so counts are taken relative to its size when this
        // test starts.
        int before = JJdogDevice.CONFIGURED.size();
        for (int round = 1; round <= 2; round++) {
            phoneJoins("HomeWifi");
            // The network enabled before the set-up is kept, so the wait below can see that the
            // app enabled a new one.
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            SoftApConfigActivity setup = softAp(guide(scanned("key-dog"), "Wifi" + round, "pw" + round));
            // the app asks the phone to join the dog's hotspot; the phone joins it
            waitUntil(() -> shadowOf(wifi).getLastEnabledNetwork() != enabled && wifi.getConfiguredNetworks().stream()
                    .anyMatch(c -> c.networkId == shadowOf(wifi).getLastEnabledNetwork().first && "\"JJdog\"".equals(c.SSID)));
            // The device is pointed at the phone's server on port 8080 before the phone reports
            // being on JJdog.
            JJdogDevice.join("http://127.0.0.1:8080/");
            phoneJoins("JJdog");
            // Round 1 expects one new entry and round 2 two: fetched is before plus round, and the
            // entry read sits at index fetched - 1.
            int fetched = before + round;
            waitLong(() -> JJdogDevice.CONFIGURED.size() == fetched, 10);
            JsonObject got = JJdogDevice.CONFIGURED.get(fetched - 1);
            assertEquals("Wifi" + round, got.get("ssid").getAsString());
            assertEquals("pw" + round, got.get("password").getAsString());
            // The phone's server answers device_token with OK and the status path with Invalid
            // API.
            assertTrue(phoneServer("device_token").contains("OK"));
            assertTrue(phoneServer("status").contains("Invalid API"));
            ShadowToast.reset();
            // Fifteen seconds of looper time reach the check that ends this set-up with its toast
            // and MainActivity.
            advance(15);
            toast("设备创建成功");
            next(setup, MainActivity.class);
            // Destroying the finished screen lets the second round, and the count below, show that
            // it does nothing more.
            destroyFinished();
            assertTrue(call("GET", "devices/homes", token).contains(got.get("token").getAsString()));
        }
        // the first set-up's screen, gone, registers nothing more
        String first = JJdogDevice.CONFIGURED.get(before).get("token").getAsString();
        // The first token must have been registered by exactly one POST, even after the second
        // round ran.
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("POST /api/devices/") && l.contains(first)).count());
    }

    private static String phoneServer(String path) throws Exception {
        // Calls the phone's server directly with OkHttp; try-with-resources closes the response.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8080/" + path).build()).execute()) {
            assertNull(r.header("Access-Control-Allow-Origin")); // the answers are the device's, no web page's
            return r.body().string();
        }
    }

    /** The host's part: the phone reports the WiFi it is on. */
    private static void phoneJoins(String ssid) {
        // Sets both the WifiManager connection info and a connected TYPE_WIFI NetworkInfo, so a
        // check through either service sees the phone on this SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void gatewayTimesOutWhenNoDeviceAnswers() throws Exception {
        user();
        SoftApConfigActivity setup = softAp(guide(scanned("key-gateway"), "HomeWifi", "home-pw"));
        // With no gateway page running, waits up to 40 s of wall time for the timeout toast, then
        // expects ConnectFailActivity.
        waitLong(() -> "配网超时，请检查配网信息".equals(ShadowToast.getTextOfLatestToast()), 40);
        next(setup, ConnectFailActivity.class);
        // a gateway page that gives its token but refuses the settings: the set-up ends at once, as on a timeout
        ShadowToast.reset();
        // This server on the device port serves only /device_token; any other path gets the
        // server's not-found answer.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(ApiUtils.DEVICE_BASE).getPort()), 0);
        page.createContext("/device_token", ex -> {
            // Length 0 means a chunked body, which is written after the headers and ended by
            // close.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"token\":\"gw-7-token\"}".getBytes());
            ex.close();
        });
        page.start();
        try {
            SoftApConfigActivity refused = softAp(guide(scanned("key-gateway"), "HomeWifi", "home-pw"));
            waitLong(() -> "配网超时，请检查配网信息".equals(ShadowToast.getTextOfLatestToast()), 10);
            next(refused, ConnectFailActivity.class);
        } finally {
            // Stopped in finally so the port is freed even if the wait fails.
            page.stop(0);
        }
    }

    @Test
    public void leavingMidwayAsksThenGoesHome() throws Exception {
        user();
        SoftApConfigActivity setup = softAp(guide(scanned("key-gateway"), "HomeWifi", "home-pw"));
        // Back during the set-up asks for confirmation in a dialog; confirming opens MainActivity
        // and finishes the set-up.
        setup.onBackPressed();
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("配网提示", dialog.getTitleView().getText().toString());
        dialog.getSureView().performClick();
        next(setup, MainActivity.class);
        assertTrue(setup.isFinishing());
    }

    /** Left midway, a set-up ends with its screen: the dog's hotspot joined later serves nothing, a gateway's later check is not made. */
    @Test
    public void leavingEndsTheSetUp() throws Exception {
        String token = user();
        phoneJoins("HomeWifi");
        leave(softAp(guide(scanned("key-dog"), "WifiDog", "pw-dog")));
        phoneJoins("JJdog");
        Thread.sleep(2500); // the dog's check ran each second
        // Once the set-up is left, the phone's server no longer answers, so the configure request
        // fails with IOException.
        assertThrows(IOException.class, () -> phoneServer("configure"));

        startGateway();
        SoftApConfigActivity gateway = softAp(guide(scanned("key-gateway"), "WifiGw", "pw-gw"));
        String deviceToken = gatewayConfigured(gateway, "WifiGw").get("token").getAsString();
        // The gateway's configuration was sent, but leaving before the 30 s check means no screen
        // is started and the token never reaches the home's devices.
        leave(gateway);
        advance(30);
        for (int i = 0; i < 40; i++) { // answers that would be under way arrive
            // Each step runs 100 ms of looper time, so the 40 steps cover about four more seconds.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNull(shadowOf(gateway).getNextStartedActivity());
        assertFalse(call("GET", "devices/homes", token).contains(deviceToken));
    }

    /** The user leaves and confirms; the screen opens the home screen and is destroyed. */
    private void leave(SoftApConfigActivity setup) {
        // Presses back, confirms in the dialog, expects MainActivity and destroys the finished
        // screen.
        setup.onBackPressed();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        next(setup, MainActivity.class);
        destroyFinished();
    }

    /** Issue 17: a plain WiFi device (the catalogue's 智能面板, type other), scanned after "+" on the home tab, goes through the guide to AirKiss. */
    @Test
    public void plainWifiDeviceTakesTheWifiByAirKiss() throws Exception {
        phoneJoins("HomeWifi");
        // Signs in a fresh number with the AddDevicesTest helpers and opens the add-devices screen
        // from the home tab.
        AddDevicesClassifyActivity add = AddDevicesTest.openAddDevices(AddDevicesTest.signIn("138000700" + (10 + phone++)).get());
        // The scanned link carries device_key key-other.
        AddDevicesTest.scan(add, add.findViewById(R.id.iv_more), "http://127.0.0.1/add?device_key=key-other");
        Activity guide = start(ConnectGuideActivity.class, next(add, ConnectGuideActivity.class));
        waitUntil(() -> guide.findViewById(R.id.btn_next).isEnabled());
        assertEquals(View.GONE, guide.findViewById(R.id.ll_wifi).getVisibility()); // AirKiss asks for the WiFi itself
        guide.findViewById(R.id.btn_next).performClick();
        Activity airKiss = start(AirKissActivity.class, next(guide, AirKissActivity.class));
        assertTrue(screenText(airKiss).contains("HomeWifi"));
        // The receiver starts listening on the bear.airkiss port before anything is sent.
        AirKissReceiver device = AirKissReceiver.start(airKissPort);
        airKiss.findViewById(R.id.tv_next).performClick(); // an empty password: nothing is sent
        toast("Please input ssid and password.");
        ((EditText) airKiss.findViewById(R.id.et_wifi_password)).setText("home-pw");
        airKiss.findViewById(R.id.tv_next).performClick();
        toast("Air Kiss Successfully Done!");
        device.stop();
        // The last received pair is the SSID and password the receiver decoded.
        String[] got = AirKissReceiver.RECEIVED.get(AirKissReceiver.RECEIVED.size() - 1);
        assertEquals("HomeWifi home-pw", got[0] + " " + got[1]);
        // no device listens now; other traffic on the port, one packet of every printable character then short ones, is no answer
        try (DatagramSocket other = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), airKissPort))) {
            // Binding the AirKiss port on loopback makes this socket receive the set-up's packets;
            // the 10 s limit fails the test if none arrive.
            other.setSoTimeout(10000);
            airKiss.findViewById(R.id.tv_next).performClick();
            other.receive(new DatagramPacket(new byte[1500], 1500)); // the set-up is sending
            byte[] printable = new byte[95];
            // Bytes 32 to 126, the 95 printable ASCII characters, go to port 10000, followed by
            // ten one-byte spaces.
            for (int i = 0; i < printable.length; i++) printable[i] = (byte) (' ' + i);
            other.send(new DatagramPacket(printable, printable.length, InetAddress.getLoopbackAddress(), 10000));
            for (int i = 0; i < 10; i++) other.send(new DatagramPacket(new byte[]{' '}, 1, InetAddress.getLoopbackAddress(), 10000));
            // None of this traffic counts as the device's answer, so the set-up must still end
            // with the timeout toast within 20 s.
            waitLong(() -> "Air Kiss Timeout.".equals(ShadowToast.getTextOfLatestToast()), 20);
        }
    }
}
