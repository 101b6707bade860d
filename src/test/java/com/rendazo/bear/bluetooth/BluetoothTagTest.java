/*
 * Robolectric tests that drive the app's Bluetooth tag features from the user's side: pairing, the
 * tag screen's battery, ring and disconnect controls, location history, loss alarms, per-tag
 * settings, sound recording and the camera shutter. Before each test, system properties set the
 * tags in range and the phone's location, and a ringtone provider is registered. The
 * BluetoothService that the application queued at start is then built and kept, so its private
 * fields can be read by reflection. The static counter n makes each test's tag addresses, tag spec
 * and login differ. After each test the default EventBus is dropped and the service's reading flag
 * is cleared.
 */
package com.rendazo.bear.bluetooth;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.camera.core.CameraX;
import com.google.gson.JsonParser;
import com.rendazo.bear.activities.indexs.bluetooth.BlueBellRingActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BlueCameraActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BlueMapActivity;
import com.rendazo.bear.activities.indexs.bluetooth.SoundRecordingActivity;
import com.rendazo.bear.activities.indexs.bluetooth.SoundRecordingListActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.utils.SuperAppUtils;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import static org.junit.Assert.assertFalse;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.esptouch.BlueConfigSuccessActivity;
import com.rendazo.bear.activities.esptouch.BlueListActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BluetoothActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.servers.BluetoothService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.StandInTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth tags: the stand-in tags, BluetoothService as MyApp starts it, and the tag screens. */
public class BluetoothTagTest extends AppTestBase {
    /**
     * Shared counter, read and then bumped by tags() and user(), so addresses, specs and logins
     * change from test to test while the class stays loaded.
     */
    private static int n;
    /** Each test meets new tags (the backend keeps who registered which). */
    private String ITAG, TT;
    /**
     * The running service from phone(); alarm(), forget() and the reflection in the loss tests
     * read or set its private fields.
     */
    private BluetoothService service;
    /**
     * Kept static so recordSound can pause, stop and destroy the tag screen that tagScreen()
     * opened.
     */
    private static ActivityController<BluetoothActivity> tagScreen;

    /**
     * Runs before every test, so each test starts with its own tag set and a Bluetooth-ready
     * phone.
     */
    @Before
    public void phone() {
        // With n = 5 this gives "AA:10:00:00:05:01" and TT "AA:10:00:00:05:02"; the second-to-last
        // byte carries the counter, so no address repeats while n stays below 256.
        ITAG = String.format("AA:10:00:00:%02X:01", n);
        TT = String.format("AA:10:00:00:%02X:02", n);
        // Each entry is name, address and a number, separated by semicolons; the Band keeps a
        // fixed address in every test. tagScreenShowsBattery sets the iTAG's number to 9 and
        // expects the screen to report 9%.
        tags("iTAG," + ITAG + ",80;T+T," + TT + ",9;Band,AA:10:00:00:00:03,70");
        // Latitude, longitude and a place name; lostTag and whereTagWas expect this name back from
        // the app, and the geocoder check reuses the same coordinates.
        System.setProperty("bear.location", "31.2304,121.4737,人民广场附近");
        // WRITES collects every write made to a tag and is static, so it is emptied here before a
        // test checks it for its own writes.
        StandInTag.WRITES.clear();
        // Registers Ringtones under the media store's "media" authority, so the app's ringtone
        // queries reach that provider.
        Robolectric.setupContentProvider(Ringtones.class, "media");
        // Every media source reports a 3000 ms length and prepares with no delay, so players can
        // start without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The phone has Bluetooth LE, switched on.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The Bluetooth LE feature is set on the line above; pairingWithoutBle turns it off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // MyApp.onCreate started the service; run it as the phone would.
        Intent started = shadowOf(app()).getNextStartedService();
        // The service must be the one MyApp.onCreate queued; create() below runs its onCreate with
        // that same intent.
        assertEquals(BluetoothService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BluetoothService.class, started).create().get();
    }

    /**
     * Runs after every test, even a failed one.
     */
    @After
    public void forget() throws Exception {
        // The service and the screens stay on EventBus until destroyed: start the next test with a fresh bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default instance set to null, the next EventBus.getDefault() builds a
        // new bus with no subscribers, so services and screens from this test receive no later
        // events.
        bus.set(null, null);
        Field reading = BluetoothService.class.getDeclaredField("isReading");
        reading.setAccessible(true);
        // Leaves the service's isReading flag false once the test is over.
        reading.set(service, false);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The tags in range (a fresh spec each time, so tags gone out of range come back). */
    void tags(String spec) {
        // The trailing ";n" keeps the property value from matching the previous one; n is bumped
        // only after it is appended.
        System.setProperty("bear.ble.tags", spec + ";" + n++);
    }

    /** A new user with a home, signed in earlier; with the iTAG registered when tagged. */
    String user(boolean tagged) {
        // With n = 6 the login is "13800101006"; the shared counter keeps each test's account new.
        String token = newUser("1380010" + (1000 + n++), "pw123456");
        call("POST", "homes/", token, "name", "我的家");
        // Registering the iTAG here means the home tab lists one device, which is what tagScreen()
        // waits for.
        if (tagged) call("POST", "devices/", token, "device_token", ITAG, "device_key", "key-bluetooth");
        // Keeps the session token, so opening LoginActivity goes straight on to the main screen,
        // as homeTab does.
        keepSession(token);
        return token;
    }

    /** Start -> main screen -> home tab. */
    static RecyclerView homeTab(int devices) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's started intent leads to MainActivity; building that intent brings up
        // the main screen.
        return homeTab(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get(), devices);
    }

    static RecyclerView homeTab(Activity main, int devices) {
        // The list must exist and show exactly the expected number of devices; a count that is
        // higher or lower keeps the wait going.
        waitUntil(() -> main.findViewById(R.id.rv_device_list) != null
                && ((RecyclerView) main.findViewById(R.id.rv_device_list)).getAdapter().getItemCount() == devices);
        return main.findViewById(R.id.rv_device_list);
    }

    /** Home tab -> the tag's screen, connected through the service. */
    static BluetoothActivity tagScreen() {
        RecyclerView list = homeTab(1);
        // RecyclerView creates row views only during layout, so without this call the row lookup
        // below finds nothing.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity main = (Activity) list.getContext();
        // The click on the first row queued the intent for the tag screen; its controller goes
        // into the static field for later teardown.
        tagScreen = Robolectric.buildActivity(BluetoothActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        BluetoothActivity screen = tagScreen.get();
        // The screen counts as connected only once its state label shows the connected text.
        waitUntil(() -> text(screen, R.id.tv_blue_state).equals("已连接"));
        return screen;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void layout(View v) {
        // A fixed 1080 by 1920 size, measured exactly, so every list laid out this way gets the
        // same rows on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A finger on a row of a list whose rows answer touches (tap, or hold for a long press). */
    static void touch(RecyclerView list, int position, boolean hold) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are relative to the list, which is where the events below are sent, so this
        // is the row's center as the list sees it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent through the list's dispatchTouchEvent rather than performClick, so the rows' touch
        // handlers see a real down and up pair.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second on the main looper is longer than the platform's long-press timeout, so the
        // hold turns into a long press.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps t as its down time but uses the current clock; after a hold that is
        // one second later.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pairTag() {
        String token = user(false);
        // Registering the T+T with this account first means pairing it again further on is
        // refused.
        call("POST", "devices/", token, "device_token", TT, "device_key", "key-bluetooth"); // paired before
        Activity guide = Robolectric.buildActivity(ConnectGuideActivity.class,
                new Intent(app(), ConnectGuideActivity.class).putExtra("device_key", "key-bluetooth")).setup().get();
        waitUntil(() -> guide.findViewById(R.id.btn_next).isEnabled());
        guide.findViewById(R.id.btn_next).performClick();
        BlueListActivity pairing = Robolectric.buildActivity(BlueListActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        RecyclerView list = pairing.findViewById(R.id.rv_blue_list);
        // The spec names three tags but only the iTAG and the T+T are listed; the Band entry does
        // not appear.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(screenText(pairing).contains("iTAG\n未配对\nT+T\n未配对"));

        // A second T+T comes near; pulling to refresh scans again.
        tags("iTAG," + ITAG + ",80;T+T," + TT + ",9;T+T,AA:10:00:00:00:04,60");
        // A new spec adds a second T+T; the clock moves six seconds before the refresh, which then
        // has to find all three tags.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ((SmartRefreshLayout) pairing.findViewById(R.id.srl_blue)).autoRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // Row 1 is the already-registered T+T; row 0 is the iTAG, as the listed text order shows.
        touch(list, 1, false); // the T+T again: the backend's refusal shows, and the screen stays
        waitUntil(() -> "设备已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("创建成功"));
        assertNull(shadowOf(pairing).peekNextStartedActivity());
        // An empty body for the next devices request makes the following pairing attempt fail.
        server.answerNext("devices", ""); // the backend fails once: the screen says so
        touch(list, 0, false);
        waitUntil(() -> "设备创建失败".equals(ShadowToast.getTextOfLatestToast()));
        touch(list, 0, false);
        waitUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null);
        // The third attempt, after the refusal and the failure, sends the iTAG's address with the
        // bluetooth device type.
        assertTrue(server.log().toString().contains("device_token=" + ITAG + " device_key=key-bluetooth device_type=bluetooth"));
        Activity done = Robolectric.buildActivity(BlueConfigSuccessActivity.class,
                shadowOf(pairing).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.tv_back_index).performClick();
        // Two devices are expected now: the T+T registered at the start and the iTAG just paired.
        RecyclerView home = homeTab(Robolectric.buildActivity(MainActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get(), 2);
        layout(home);
        assertTrue(screenText((Activity) home.getContext()).contains("防丢器"));
    }

    @Test
    public void pairNoteTag() {
        user(false);
        // The note token and key put in this intent must be passed on, unchanged, in the create
        // request.
        Intent fromGuide = new Intent(app(), BlueListActivity.class).putExtra("device_key", "key-bluetooth")
                .putExtra("note_token", "note-1001").putExtra("note_key", "key-note");
        BlueListActivity pairing = Robolectric.buildActivity(BlueListActivity.class, fromGuide).setup().get();
        RecyclerView list = pairing.findViewById(R.id.rv_blue_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the T+T, so the request carries TT together with the note fields.
        touch(list, 1, false);
        waitUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null);
        assertEquals(BlueConfigSuccessActivity.class.getName(),
                shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.log().toString().contains("device_token=" + TT + " device_key=key-bluetooth device_type=bluetooth note_token=note-1001 note_key=key-note"));
    }

    @Test
    public void pairingWithoutBle() {
        // Undoes the LE feature that phone() set, just for this test.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        BlueListActivity pairing = Robolectric.buildActivity(BlueListActivity.class,
                new Intent(app(), BlueListActivity.class).putExtra("device_key", "key-bluetooth")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("当前手机不支持蓝牙", ShadowToast.getTextOfLatestToast());
        // No scan results reach the list, so it stays empty after six seconds.
        assertEquals(0, ((RecyclerView) pairing.findViewById(R.id.rv_blue_list)).getAdapter().getItemCount());
    }

    @Test
    public void tagScreenShowsBattery() {
        // The iTAG alone is in range, with 9 as its number.
        tags("iTAG," + ITAG + ",9");
        user(true);
        BluetoothActivity screen = tagScreen();
        // The service polls the tag's battery every 5 s.
        waitUntil(() -> screen.findViewById(R.id.tv_battery).getVisibility() == View.VISIBLE);
        assertEquals("电池电量不足9%,请及时更换电池!", text(screen, R.id.tv_battery));
        // The event value "0a", read as hex, is 10, and the screen then reports 10%.
        EventBus.getDefault().post(new MessageEvent("com.refresh.battery", "0a", 0));
        assertEquals("当前电池电量10%,请放心使用!", text(screen, R.id.tv_battery));
    }

    @Test
    public void ringTag() {
        user(true);
        BluetoothActivity screen = tagScreen();
        screen.findViewById(R.id.tv_call).performClick();
        // The standard Immediate Alert service (0x1802) and its Alert Level characteristic
        // (0x2A06); each WRITES entry is the address, service/characteristic and the hex value
        // written.
        String alert = ITAG + " 00001802-0000-1000-8000-00805f9b34fb/00002a06-0000-1000-8000-00805f9b34fb ";
        // Writing 01 is a mild alert, which rings the tag; the button label then changes to the
        // close text.
        waitUntil(() -> StandInTag.WRITES.contains(alert + "01"));
        assertEquals("关闭", text(screen, R.id.tv_call));
        screen.findViewById(R.id.tv_call).performClick();
        // Writing 00 means no alert; the label goes back to the call text.
        waitUntil(() -> StandInTag.WRITES.contains(alert + "00"));
        assertEquals("呼叫", text(screen, R.id.tv_call));
    }

    @Test
    public void disconnectTag() {
        user(true);
        BluetoothActivity screen = tagScreen();
        screen.findViewById(R.id.tv_disconnect).performClick();
        waitUntil(() -> text(screen, R.id.tv_blue_state).equals("断开连接"));
        // Once the state label shows the disconnected text, the BLE library also lists no
        // connected devices.
        assertTrue(Ble.getInstance().getConnectedDevices().isEmpty());
    }

    @Test
    public void whereTagWas() throws Exception {
        String token = user(true);
        // The uuid of the account's only device, the iTAG, names the backend path its positions
        // are posted to.
        String uuid = JsonParser.parseString(call("GET", "devices", token)).getAsJsonObject()
                .getAsJsonArray("devices").get(0).getAsJsonObject().get("uuid").getAsString();
        // the screen asks for the last 7 days: a position of 8 days ago is left out, one of 6 days ago shown
        long day = 24 * 3600, now = System.currentTimeMillis() / 1000;
        postJson("attributes/" + uuid + "/", token, "{\"address\":\"八天前\",\"latitude\":31,\"longitude\":121,\"timestamp\":" + (now - 8 * day) + "}");
        postJson("attributes/" + uuid + "/", token, "{\"address\":\"六天前\",\"latitude\":31,\"longitude\":121,\"timestamp\":" + (now - 6 * day) + "}");
        // This point has no timestamp, so it must still fall inside the seven-day window; it is
        // shown first, above the six-day one.
        postJson("attributes/" + uuid + "/", token, "{\"address\":\"外滩\",\"latitude\":31.24,\"longitude\":121.49}");
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Installing a map app's package gives the destination dialog a choice to offer; item 0
        // picks it.
        shadowOf(app().getPackageManager()).installPackage(baiduMap);
        BluetoothActivity screen = tagScreen();

        screen.findViewById(R.id.ll_address_list).performClick();
        RecyclerView places = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_blue_gps_list);
        waitUntil(() -> places.getAdapter().getItemCount() == 2);
        layout(places);
        assertEquals("六天前", ((TextView) places.getChildAt(1).findViewById(R.id.tv_address)).getText().toString());
        touch(places, 0, false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The destination comes from the newest point, 31.24 and 121.49, taken from row 0.
        assertEquals("baidumap://map/direction?destination=latlng:31.24,121.49|name:目的地&coord_type=gcj02&mode=driving&src=com.rendazo.bear",
                shadowOf(screen).getNextStartedActivity().getDataString());

        screen.findViewById(R.id.tv_address).performClick();
        Activity map = Robolectric.buildActivity(BlueMapActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The map screen shows the place name set in phone()'s location property.
        waitUntil(() -> text(map, R.id.tv_map_address).startsWith("人民广场附近"));

        // The map web service (no screen calls it yet), as ApiUtils asks it.
        assertTrue(ApiUtils.MAP_BASE.startsWith("http://127.0.0.1:"));
        String[] reply = new String[1];
        ApiUtils.getInstance().okgoPostMapGeocoder(map, "31.2304", "121.4737", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                reply[0] = response.body();
            }

            @Override
            public void onError(Response<String> response) {
                reply[0] = "error";
            }
        });
        waitUntil(() -> reply[0] != null);
        // The coordinate strings come back formatted to six decimals, so 31.2304 becomes
        // 31.230400.
        assertTrue(reply[0], reply[0].contains("\"formatted_address\":\"纬度31.230400, 经度121.473700\""));
    }

    @Test
    public void lostTag() throws Exception {
        user(true);
        BluetoothActivity screen = tagScreen();
        // Only requests logged after this point count, so older position posts cannot satisfy the
        // wait.
        int writes = server.log().size(); // earlier tests' positions are in the log too
        StandInTag.goOutOfRange(ITAG);
        // Losing the tag must post a position, disconnect the screen and start the phone alarm.
        waitUntil(() -> server.log().subList(writes, server.log().size()).toString().contains("attributes/"));
        assertEquals("断开连接", text(screen, R.id.tv_blue_state));
        assertTrue(alarm());
        screen.findViewById(R.id.ll_address_list).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        RecyclerView places = popup.findViewById(R.id.rv_blue_gps_list);
        // The new device has exactly one point, the phone's location when the tag went out of
        // range.
        waitUntil(() -> places.getAdapter().getItemCount() == 1);
        layout(places);
        assertEquals("人民广场附近", ((TextView) places.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void earlyLossBeforeFirstFix() throws Exception {
        user(true);
        tagScreen();
        Field fix = BluetoothService.class.getDeclaredField("mPtCenter");
        fix.setAccessible(true);
        // With no location fix held, losing the tag still sounds the alarm but sends no position,
        // so the log size does not change.
        fix.set(service, null);
        int writes = server.log().size();
        StandInTag.goOutOfRange(ITAG);
        waitUntil(this::alarm);
        assertEquals(writes, server.log().size());
    }

    @Test
    public void ringtoneGoneFromPhone() {
        user(true);
        BluetoothActivity screen = tagScreen();
        // The tag's ringtone, picked earlier, is no longer among the phone's ringtones.
        SuperAppUtils.getInstance().sharedPreferencesSaveString(app(), ITAG.toLowerCase(),
                "{\"bellName\":\"铃声9\",\"pickId\":9,\"clickType\":0,\"blueWarning\":0}");
        doublePress();
        StandInTag.goOutOfRange(ITAG);
        // The test passes once the disconnected state shows; the missing ringtone must not stop
        // the loss from being handled.
        waitUntil(() -> text(screen, R.id.tv_blue_state).equals("断开连接"));
    }

    @Test
    public void destroyedServiceLetsGo() throws Exception {
        // A snapshot of live threads, so the threads created by building the service can be picked
        // out afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        BluetoothService gone = Robolectric.buildService(BluetoothService.class).create().destroy().get();
        Set<Thread> polling = new HashSet<>(Thread.getAllStackTraces().keySet());
        polling.removeAll(before);
        // Java names unnamed threads "Thread-N", so this keeps only unnamed threads started after
        // the snapshot.
        polling.removeIf(t -> !t.getName().startsWith("Thread-")); // the service's own, unnamed
        assertFalse(EventBus.getDefault().isRegistered(gone));
        Field fix = BluetoothService.class.getDeclaredField("mPtCenter");
        fix.setAccessible(true);
        // Cleared after destroy; any location fix arriving later would set it again.
        fix.set(gone, null);
        // Every thread the service started must end once it is destroyed.
        waitUntil(() -> polling.stream().noneMatch(Thread::isAlive));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds on the main looper pass with no fix written back.
        assertNull(fix.get(gone)); // no location fixes after the end
    }

    @Test
    public void tagSettings() throws Exception {
        user(true);
        BluetoothActivity screen = tagScreen();
        screen.findViewById(R.id.iv_menu).performClick();
        Intent toSettings = shadowOf(screen).getNextStartedActivity();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, toSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.ll_click_listener).performClick();
        // Sets the tag's click action to recording; the double press later shows the recording
        // toast.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recording).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.ll_device_warning).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_blue_warning).performClick();
        // Choosing the Bluetooth-only warning writes 01 to characteristic ffe2 of service ffe0 on
        // the tag.
        waitUntil(() -> StandInTag.WRITES.contains(ITAG + " 0000ffe0-0000-1000-8000-00805f9b34fb/0000ffe2-0000-1000-8000-00805f9b34fb 01"));

        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.ll_bell_ring).performClick();
        Intent toBells = shadowOf(settings).getNextStartedActivity();
        BlueBellRingActivity bells = Robolectric.buildActivity(BlueBellRingActivity.class, toBells).setup().get();
        RecyclerView list = bells.findViewById(R.id.rv_list);
        // Two rows, one for each row the Ringtones provider returns for internal audio.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is id 2, titled "铃声2", which the settings screen shows after saving.
        touch(list, 1, false);
        // Picking a row sets the screen's mRingtone field.
        assertTrue(ringtone(bells) != null);
        bells.findViewById(R.id.tv_menu).performClick();
        assertEquals("铃声2", text(settings, R.id.tv_bell_ring));
        // Saving again without a pick keeps the ringtone.
        Robolectric.buildActivity(BlueBellRingActivity.class, toBells).setup().get().findViewById(R.id.tv_menu).performClick();

        // Read back: by the screen opened again, and by the service.
        DeviceSettingActivity again = Robolectric.buildActivity(DeviceSettingActivity.class, toSettings).setup().get();
        assertEquals("录音\n仅蓝牙报警\n铃声2", text(again, R.id.tv_click_type) + "\n" + text(again, R.id.tv_blue_warning)
                + "\n" + text(again, R.id.tv_bell_ring));
        doublePress();
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        StandInTag.goOutOfRange(ITAG);
        waitUntil(() -> text(screen, R.id.tv_blue_state).equals("断开连接"));
        // With the Bluetooth-only warning chosen, losing the tag ends the recording and leaves the
        // phone alarm off.
        assertFalse(alarm());
        assertEquals("结束录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordSound() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO);
        user(true);
        BluetoothActivity screen = tagScreen();
        screen.findViewById(R.id.ll_sound_recording).performClick();
        ActivityController<SoundRecordingActivity> recording = Robolectric.buildActivity(SoundRecordingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        SoundRecordingActivity recorder = recording.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recorder.findViewById(R.id.iv_recording).performClick();
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        // After 125 seconds the chronometer, based on elapsed time, reads 125 whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        Chronometer timer = recorder.findViewById(R.id.chronometer);
        assertEquals(125, (SystemClock.elapsedRealtime() - timer.getBase()) / 1000);
        recorder.findViewById(R.id.iv_recording).performClick();
        assertEquals("结束录音", ShadowToast.getTextOfLatestToast());
        // The recording is stored as the first entry of the JSON array kept under "audio_list".
        JSONObject saved = new JSONArray(SuperAppUtils.getInstance().sharedPreferencesGetString(app(), "audio_list")).getJSONObject(0);
        File file = new File(saved.getString("path"));
        // Under external storage (the folder of the test that first loaded the service, as Robolectric gives each test its own).
        assertTrue(file.getPath().matches(".*/external-cache/Download/xiaopangxie/bluerecording/\\d+\\.mp4"));
        // Robolectric's MediaRecorder writes no sound: the bytes the phone's recorder would have written.
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        recorder.findViewById(R.id.iv_sound_list).performClick();
        Intent toList = shadowOf(recorder).getNextStartedActivity();
        SoundRecordingListActivity recordings = Robolectric.buildActivity(SoundRecordingListActivity.class, toList).setup().get();
        RecyclerView list = recordings.findViewById(R.id.rv_sound_recording);
        layout(list);
        // The length in real time (Robolectric's clock does not move System.currentTimeMillis), seconds in two digits.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString().matches("0:0\\d"));
        touch(list, 0, false);
        // A tap on a row selects its play button.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_play).isSelected());
        // A hold opens the delete dialog; after its cancel view is clicked the file and the row
        // are gone.
        touch(list, 0, true);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        SoundRecordingListActivity reopened = Robolectric.buildActivity(SoundRecordingListActivity.class, toList).setup().get();
        // A reopened list is also empty, so the removal reached the saved "audio_list".
        assertEquals(0, ((RecyclerView) reopened.findViewById(R.id.rv_sound_recording)).getAdapter().getItemCount());
        // Screens left behind let go of the events.
        recording.pause().stop().destroy();
        tagScreen.pause().stop().destroy();
        // Once destroyed, neither screen is registered on the bus.
        assertFalse(EventBus.getDefault().isRegistered(recorder) || EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void remoteShutter() throws Exception {
        grant(Manifest.permission.CAMERA);
        File frame = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // An 8 by 8 PNG is written to a temporary file, and the property on the line below
            // points the camera's image at it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("bear.camera.image", frame.getPath());
        // LOG is shared across tests and is cleared so the shot counts start at zero.
        CameraX.LOG.clear();
        user(true);
        BluetoothActivity screen = tagScreen();
        screen.findViewById(R.id.ll_camera).performClick();
        ActivityController<BlueCameraActivity> shooting = Robolectric.buildActivity(BlueCameraActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        BlueCameraActivity camera = shooting.get();
        // The wait needs both the back camera bound for capture and the finder laid out, so the
        // positions read below are final.
        waitUntil(() -> CameraX.LOG.contains("bind BACK ImageCapture") && !camera.findViewById(R.id.view_finder).isLayoutRequested());
        int[] bar = new int[2], finder = new int[2];
        camera.findViewById(R.id.tv_title).getLocationInWindow(bar);
        camera.findViewById(R.id.view_finder).getLocationInWindow(finder);
        // The title bar must sit above the view finder in window coordinates.
        assertTrue("the title bar left the top", bar[1] < finder[1]);
        camera.findViewById(R.id.iv_capture).performClick();
        waitUntil(() -> CameraX.LOG.stream().filter(e -> e.startsWith("shot BACK")).count() == 1);
        // A second passes between the on-screen shot and the press on the tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInTag.press(ITAG);
        // A press on the tag's button takes a second shot, bringing the count to two.
        waitUntil(() -> CameraX.LOG.stream().filter(e -> e.startsWith("shot BACK")).count() == 2);
        CameraX.LOG.stream().filter(e -> e.startsWith("shot BACK"))
                .forEach(e -> assertTrue(e, new File(e.substring(10)).length() > 0 && e.contains("/Download/xiaopangxie/bluephoto/")));
        camera.findViewById(R.id.iv_switch).performClick();
        assertTrue(CameraX.LOG.contains("bind FRONT ImageCapture"));
        shooting.pause().stop().destroy();
        // Destroying the camera screen unregisters it from the bus.
        assertFalse(EventBus.getDefault().isRegistered(camera));
    }

    /** Two presses of the tag's button in quick succession. */
    void doublePress() {
        // One second passes first, then both presses are made with no time between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInTag.press(ITAG);
        StandInTag.press(ITAG);
        // Runs the work the presses posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String permission) {
        // Storage read and write are granted along with the permission asked for.
        shadowOf(app()).grantPermissions(permission, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone alarm as the service keeps it. */
    boolean alarm() {
        try {
            Field f = BluetoothService.class.getDeclaredField("isPlaying");
            f.setAccessible(true);
            return f.getBoolean(service);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become AssertionError, so callers, including lambdas, need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    static Ringtone ringtone(Object holder) {
        try {
            // getDeclaredField looks only at the holder's own class, not its superclasses.
            Field f = holder.getClass().getDeclaredField("mRingtone");
            f.setAccessible(true);
            return (Ringtone) f.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void postJson(String path, String token, String json) {
        // Posts straight to the test server, not through the app, with the session token in the
        // header.
        Request request = new Request.Builder().url(server.apiBase() + path).header("X-REQUEST-TOKEN", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Any status other than 200, or an I/O failure, fails the test.
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's ringtones, as its media store lists them. */
    public static class Ringtones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection the columns are _id and title.
            String[] columns = projection != null ? projection : new String[]{"_id", "title"};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Any other URI gets an empty cursor with the same columns.
            if (!uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())) return cursor;
            // Always exactly two rows, ids 1 and 2; for example row 2 with the default projection
            // is {2, "铃声2"}.
            for (int id = 1; id <= 2; id++) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // _id gets the row id, a quoted column gets its text with every quote removed,
                    // and any other column gets "铃声" plus the id.
                    row[i] = columns[i].equals("_id") ? (Object) id
                            : columns[i].startsWith("\"") ? columns[i].replace("\"", "") : "铃声" + id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same audio type.
            return "audio/ogg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing: insert returns null and the others
            // return 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
