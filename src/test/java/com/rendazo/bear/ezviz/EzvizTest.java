/*
 * Drives the app's camera screens under Robolectric: adding a camera through ConnectGuideActivity
 * and YsConfigActivity, live view in YsCameraActivity, and playback of phone recordings in
 * YsPlaybackActivity. Each test signs up a fresh user with a home, registers a camera through the
 * backend, builds the screen, and checks the result in the StandInCamera.CALLS log, toasts,
 * started intents, view state and files in the photo folder. The static phone counter ties user()
 * to serial(), so serial() must be called after user() in the same test. For example, with phone
 * at 0, user() takes suffix 10 and leaves phone at 1, so serial() gives "E11001".
 */
package com.rendazo.bear.ezviz;

import android.Manifest;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.hdl.timeruler.TimeRulerView;
import com.hdl.timeruler.utils.DateUtils;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.esptouch.YsConfigActivity;
import com.rendazo.bear.activities.indexs.ezvizs.YsCameraActivity;
import com.rendazo.bear.activities.indexs.ezvizs.YsPlaybackActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.videogo.openapi.StandInCamera;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EZVIZ cameras: adding, live view and its controls, and playback of the phone's recordings, over the SDK stand-in. */
public class EzvizTest extends AppTestBase {
    /**
     * Absolute path of a blank 64×36 PNG, made once. It is used as every camera's image in the
     * camera list and copied as the content of the recording files.
     */
    private static String image;
    /**
     * Temporary folder installed as external storage before each test, so the photo folder always
     * resolves inside it.
     */
    private static Path sdcard;
    /**
     * Counter shared by all tests in the class and never reset. user() builds its phone number
     * from it and then increments it, and serial() builds the camera serial from the incremented
     * value.
     */
    private static int phone;

    /**
     * Runs once for the class, so every test shares the same image and storage folder.
     */
    @BeforeClass
    public static void cameraImage() throws Exception {
        File file = File.createTempFile("ezviz-frame", ".png");
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", file);
        image = file.getAbsolutePath();
        sdcard = Files.createTempDirectory("ezviz-sdcard");
    }

    /**
     * Rebuilds per-test state before each test: the camera list property, an empty call log, the
     * storage folder and an empty photo folder.
     */
    @Before
    public void cameras() {
        // E11022 not on WiFi, set up by smart config only, E11023 by either; E11001..E11019 online, E11020 and E11021 not on WiFi yet
        StringBuilder cameras = new StringBuilder("E11022,ABCDEF,false," + image + ",smart;");
        // Covers E11001 to E11021. i < 10 adds the zero pad, and i < 20 gives the online flag. For
        // example, i = 5 appends "E11005,ABCDEF,true,<image>;" and i = 20 appends
        // "E11020,ABCDEF,false,<image>;". Only E11022 and E11023 carry a fifth field.
        for (int i = 1; i < 22; i++) cameras.append("E110").append(i < 10 ? "0" : "").append(i).append(",ABCDEF,").append(i < 20).append(',').append(image).append(';');
        cameras.append("E11023,ABCDEF,false,").append(image).append(",ap+smart;");
        // Set before any activity is built, so each test starts from the same camera list.
        System.setProperty("bear.ezviz.cameras", cameras.toString());
        // Cleared so that assertions on order or on the last entries (endsWith, subList) see only
        // this test's calls.
        StandInCamera.CALLS.clear();
        // The host's part: a phone keeps one storage folder, which the screens read once into their paths.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // listFiles returns null while the folder does not exist yet, hence the null check. Only
        // direct children are deleted, and failed deletes are ignored.
        File[] old = photoDir().listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    /** A new user with a home, signed in earlier; returns the token. */
    private static String user() {
        // The number ends in 10 + phone. For example, phone 3 gives suffix 13 and leaves phone at
        // 4, which serial() then turns into "E11004".
        String token = newUser("138001100" + (10 + phone++), "pw123456");
        // A home is created first so that a device can be registered under this user.
        call("POST", "homes/", token, "name", "我的家");
        // Keeps the session so that screens built later start already signed in.
        keepSession(token);
        return token;
    }

    /** The camera screen as the home tab opens it for a registered camera. */
    private static Intent cameraIntent(String token, String serial, String code) {
        // Registers the device through the backend with type "ys7" and the given verify code. The
        // "device" object of the reply is serialised back to a JSON string and passed as the
        // "bean" extra.
        String body = call("POST", "devices/", token, "device_token", serial, "device_key", "key-ys7",
                "device_type", "ys7", "validate_code", code);
        // Parses the reply and fails with an exception if it holds no "device" object.
        String bean = JsonParser.parseString(body).getAsJsonObject().get("device").toString();
        return new Intent(RuntimeEnvironment.getApplication(), YsCameraActivity.class).putExtra("bean", bean);
    }

    /** An online camera's serial, one per test (a camera joins one account). */
    private static String serial() {
        // Zero-pads the counter to two digits, for example phone 12 gives "E11012". Only values 1
        // to 19 name cameras marked online in the list.
        return String.format("E110%02d", phone);
    }

    /** The live view of an online camera, playing. */
    private static Activity playing() {
        String token = user();
        // setup() takes the activity through create, start and resume. Playback itself is
        // confirmed only through the call log.
        Activity camera = Robolectric.buildActivity(YsCameraActivity.class, cameraIntent(token, serial(), "ABCDEF")).setup().get();
        waitForCall("player " + serial() + "/1 playing");
        return camera;
    }

    private static void click(Activity activity, int id) {
        // The main looper is idled after the click so that work the click posted has run before
        // the caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForCall(String call) {
        // waitUntil is the base-class poll. contains needs an exact element match, not a prefix.
        waitUntil(() -> StandInCamera.CALLS.contains(call));
    }

    private static Intent next(Activity activity) {
        // A one-element array, because the lambda cannot assign a local. getNextStartedActivity
        // consumes the intent it returns, so the first non-null one must be kept.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static File photoDir() {
        // Built on every call, so it follows whatever storage folder the shadow currently reports.
        return new File(Environment.getExternalStorageDirectory(), "Download/xiaopangxie/ysphoto");
    }

    /** The set-up screen as ConnectGuideActivity opens it after the camera's QR code. */
    private static Activity configure(String serial, String code) {
        // Supplies the extras the guide receives once the camera's QR code has been read, with
        // fixed key, type and model values.
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), ConnectGuideActivity.class)
                .putExtra("device_key", "key-ys7").putExtra("device_type", "ys7").putExtra("device_serial", serial)
                .putExtra("device_verify_code", code).putExtra("ys_type", "CS-C6");
        Activity guideScreen = Robolectric.buildActivity(ConnectGuideActivity.class, guide).setup().get();
        ((EditText) guideScreen.findViewById(R.id.et_wifi_ssid)).setText("HomeWifi");
        ((EditText) guideScreen.findViewById(R.id.et_wifi_pwd)).setText("wifi-pw");
        // btn_next starts the set-up screen synchronously, so the intent is read at once without
        // waiting.
        click(guideScreen, R.id.btn_next);
        Intent config = shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(YsConfigActivity.class.getName(), config.getComponent().getClassName());
        // The set-up work begins during setup(), and callers observe its outcome through toasts
        // and started activities.
        return Robolectric.buildActivity(YsConfigActivity.class, config).setup().get();
    }

    @Test
    public void addCameraOnlineAtOnceOverApOrBySmartConfig() {
        String token = user();
        // Makes the backend's next "devices" reply empty, so only the first configure below fails
        // to register.
        server.answerNext("devices", ""); // the backend fails once: the set-up says so and opens nothing
        // The same serial is reused next, because the failed attempt registered nothing.
        Activity failed = configure(serial(), "ABCDEF");
        waitUntil(() -> "设备创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(failed).getNextStartedActivity());
        // next() waits for the screen the set-up opens once registration succeeds.
        Intent camera = next(configure(serial(), "ABCDEF"));
        assertEquals(YsCameraActivity.class.getName(), camera.getComponent().getClassName());
        JsonObject bean = JsonParser.parseString(camera.getStringExtra("bean")).getAsJsonObject();
        // The registered device's token is the camera serial.
        assertEquals(serial(), bean.get("token").getAsString());
        assertEquals("ABCDEF", bean.getAsJsonObject("meta").get("validate_code").getAsString());
        // A camera already online is registered without any soft-AP set-up call.
        assertFalse(StandInCamera.CALLS.stream().anyMatch(c -> c.startsWith("startAPConfig")));

        // not on WiFi yet: soft-AP set-up with the hotspot the guide names, then registered
        assertEquals(YsCameraActivity.class.getName(), next(configure("E11020", "ABCDEF")).getComponent().getClassName());
        // Checks the exact hotspot name, router settings and auto-connect flag taken from the
        // guide's fields.
        assertTrue(StandInCamera.CALLS.contains("startAPConfig E11020 code=ABCDEF hotspot=EZVIZ_E11020 router=HomeWifi pwd=wifi-pw autoConnect=true"));

        // smart config only: the camera hears the WiFi settings, registers, and plays in live view
        Robolectric.buildActivity(YsCameraActivity.class, next(configure("E11022", "ABCDEF"))).setup();
        // Building the live view from the intent proves the newly registered camera plays.
        waitForCall("player E11022/1 playing");
        assertTrue(StandInCamera.CALLS.contains("startConfigWifi E11022 ssid=HomeWifi pwd=wifi-pw"));
        assertFalse(StandInCamera.CALLS.stream().anyMatch(c -> c.startsWith("startAPConfig E11022")));

        // both ways offered: one set-up, over the hotspot
        assertEquals(YsCameraActivity.class.getName(), next(configure("E11023", "ABCDEF")).getComponent().getClassName());
        // A camera offering both modes uses only the hotspot path, so no WiFi-broadcast call is
        // made for it.
        assertFalse(StandInCamera.CALLS.stream().anyMatch(c -> c.startsWith("startConfigWifi E11023")));

        // a wrong verify code: the set-up says so and nothing is registered
        Activity wrong = configure("E11021", "ZZZZZZ");
        // Waits for the wrong-code toast, because the set-up reports it asynchronously.
        waitUntil(() -> "设备验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // Four devices are registered: serial(), E11020, E11022 and E11023. The failed backend
        // attempt and the wrong code add none.
        assertEquals(4, JsonParser.parseString(call("GET", "devices", token)).getAsJsonObject().getAsJsonArray("devices").size());
    }

    @Test
    public void liveViewFromHomeTab() {
        String token = user();
        cameraIntent(token, serial().toLowerCase(), "ABCDEF");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the kept session, LoginActivity goes straight to MainActivity, whose intent is
        // taken from the login screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The device list view may not exist right after setup, so its appearance is polled.
        waitUntil(() -> main.findViewById(R.id.rv_device_list) != null);
        RecyclerView list = main.findViewById(R.id.rv_device_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes it bind its rows. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(YsCameraActivity.class, intent).setup();
        waitForCall("player " + serial() + "/1 playing");
        String calls = String.join("\n", StandInCamera.CALLS);
        // Compares the first occurrence of each call in the joined log, and the whole log is the
        // failure message. The token must be set before the device list is read.
        assertTrue(calls, calls.indexOf("setAccessToken") < calls.indexOf("getDeviceList"));
        assertTrue(calls, calls.indexOf("setPlayVerifyCode ABCDEF") < calls.indexOf("startRealPlay"));

        // registered with a wrong verify code: the play error shows
        Activity failed = Robolectric.buildActivity(YsCameraActivity.class, cameraIntent(token, "E11019", "BADBAD")).setup().get();
        waitUntil(() -> "播放失败，错误码：120010".equals(ShadowToast.getTextOfLatestToast()));
        // no frame to capture: nothing is saved
        click(failed, R.id.iv_capture);
        assertEquals("播放失败，错误码：120010", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlsWaitForThePlayerAndLeavingEndsIt() {
        String token = user();
        Intent intent = cameraIntent(token, serial(), "ABCDEF");
        // Granted up front, so the microphone control does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a camera the account's list lacks: the controls have no player to act on
        Activity unknown = Robolectric.buildActivity(YsCameraActivity.class, cameraIntent(token, "E11099", "ABCDEF")).setup().get();
        // Each control is clicked while no player exists, and the test only requires that nothing
        // throws.
        for (int id : new int[]{R.id.iv_capture, R.id.iv_photography, R.id.iv_microphone}) click(unknown, id);
        // Waits until the unknown camera's list query has run, then clears the log so later checks
        // see only the next screen.
        waitForCall("getDeviceList 0 20");
        StandInCamera.CALLS.clear();
        // left before the device list is in (the backend answers once the screen is gone): no player starts afterwards
        synchronized (server) {
            Robolectric.buildActivity(YsCameraActivity.class, intent).setup().destroy();
        }
        waitForCall("getDeviceList 0 20");
        // An absence cannot be awaited, so a fixed 500 ms of wall-clock time passes before
        // checking that no player was created.
        long later = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertFalse(StandInCamera.CALLS.contains("createPlayer " + serial() + " 1"));

        // leaving while talking and recording ends both and hands the player back
        ActivityController<YsCameraActivity> live = Robolectric.buildActivity(YsCameraActivity.class, intent).setup();
        waitForCall("player " + serial() + "/1 playing");
        click(live.get(), R.id.iv_microphone);
        click(live.get(), R.id.iv_photography);
        // The only .mp4 in the emptied folder is the recording just started. p is the call-log
        // prefix of this camera's player.
        String video = photoDir().listFiles((d, n) -> n.endsWith(".mp4"))[0].getPath(), p = "player " + serial() + "/1 ";
        live.destroy();
        int n = StandInCamera.CALLS.size();
        // The last four calls must appear in exactly this order: talk stop, record stop for that
        // file, live-play stop, then release.
        assertEquals(List.of(p + "stopVoiceTalk", p + "stopLocalRecord " + video, p + "stopRealPlay", "releasePlayer"),
                StandInCamera.CALLS.subList(n - 4, n));
    }

    @Test
    public void soundAndTalk() {
        Activity camera = playing();
        click(camera, R.id.iv_sound);
        // The first click closes the sound and the second opens it again. endsWith checks that
        // these are the last two calls.
        click(camera, R.id.iv_sound);
        String calls = String.join("\n", StandInCamera.CALLS);
        assertTrue(calls, calls.endsWith("closeSound\nplayer " + serial() + "/1 openSound"));

        click(camera, R.id.iv_microphone);
        // The permission is not granted yet in this test, so the first click only requests it.
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result is delivered by hand with 0, which is PackageManager.PERMISSION_GRANTED, and
        // the looper is then idled so the talk starts.
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode, asked, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInCamera.CALLS.contains("player " + serial() + "/1 startVoiceTalk"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_microphone).getVisibility());
        click(camera, R.id.iv_microphone);
        assertTrue(StandInCamera.CALLS.contains("player " + serial() + "/1 stopVoiceTalk"));
        // A second click stops the talk and hides the microphone label again.
        assertEquals(View.GONE, camera.findViewById(R.id.tv_microphone).getVisibility());
    }

    @Test
    public void snapshotIsSavedAndShownInPhotosTab() {
        Activity camera = playing();
        click(camera, R.id.iv_capture);
        assertEquals("已保存截图", ShadowToast.getTextOfLatestToast());
        // Setup empties the photo folder, so exactly one .jpg means exactly one snapshot. A
        // non-zero length shows it holds data.
        File[] photos = photoDir().listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, photos.length);
        assertTrue(photos[0].length() > 0);

        click(camera, R.id.rb_ys_photo);
        RecyclerView grid = camera.findViewById(R.id.rv_ys_photo);
        // The photos tab lists the snapshot just saved.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void recordToPhone() {
        Activity camera = playing();
        click(camera, R.id.iv_photography);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_rec).getVisibility());
        File[] videos = photoDir().listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // Advances the main looper clock by 3.5 s. The chronometer drops the part second and shows
        // 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", ((Chronometer) camera.findViewById(R.id.ch_rec)).getText().toString());
        click(camera, R.id.iv_photography);
        assertEquals(View.GONE, camera.findViewById(R.id.ll_rec).getVisibility());
        // Stopping passes the same file path that the recording was written to.
        assertTrue(StandInCamera.CALLS.contains("player " + serial() + "/1 stopLocalRecord " + videos[0].getPath()));
    }

    @Test
    public void clarityIsSentToCamera() {
        Activity camera = playing();
        click(camera, R.id.iv_clarity);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Picking this option in the popup leads to a setVideoLevel call with level 2, and the
        // popup closes.
        popup.getContentView().findViewById(R.id.tv_hdp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForCall("setVideoLevel " + serial() + " 1 2");
        assertFalse(popup.isShowing());
    }

    @Test
    public void fullScreenAndBack() {
        Activity camera = playing();
        click(camera, R.id.iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, camera.getRequestedOrientation());
        // Landscape hides the bottom tab group.
        assertEquals(View.GONE, camera.findViewById(R.id.rg_bottom).getVisibility());
        // the control bar, 全屏 included, is drawn over the full-size video
        View surface = camera.findViewById(R.id.rl_surface), full = camera.findViewById(R.id.iv_full_screen), controls = full;
        ViewGroup frame = (ViewGroup) surface.getParent();
        while (controls.getParent() != frame) controls = (View) controls.getParent();
        // The button must be visible, and its ancestor must come after the surface in child order,
        // because a ViewGroup draws later children on top.
        assertTrue("全屏 under the video", full.getGlobalVisibleRect(new Rect()) && frame.indexOfChild(controls) > frame.indexOfChild(surface));
        click(camera, R.id.iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, camera.getRequestedOrientation());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rg_bottom).getVisibility());
    }

    @Test
    public void alarmAndControlTabs() {
        String token = user();
        Intent intent = cameraIntent(token, serial(), "ABCDEF");
        // The device's uuid from the registration reply addresses the alarm message below.
        String uuid = JsonParser.parseString(intent.getStringExtra("bean")).getAsJsonObject().get("uuid").getAsString();
        // user() has already incremented phone, so 9 + phone equals this test's suffix. For
        // example, phone 5 gave suffix 15 and left phone at 6, and 9 + 6 = 15.
        server.addMessage("138001100" + (9 + phone), uuid, "warning", "移动侦测告警", "有人经过");
        Activity camera = Robolectric.buildActivity(YsCameraActivity.class, intent).setup().get();
        waitUntil(() -> screenText(camera).contains("移动侦测告警"));

        click(camera, R.id.rb_ys_control);
        View up = camera.findViewById(R.id.btn_ptz_up);
        // Pressing the up button starts the pan-tilt move, and releasing it sends the matching
        // stop, both at speed 1.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitForCall("controlPTZ " + serial() + " 1 EZPTZCommandUp EZPTZActionSTART speed 1");
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitForCall("controlPTZ " + serial() + " 1 EZPTZCommandUp EZPTZActionSTOP speed 1");
    }

    @Test
    public void playBackRecordingsOfADay() throws Exception {
        Activity camera = playing();
        click(camera, R.id.iv_playback);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(YsPlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // three recordings today, two yesterday (the later one unreadable), as recording to the phone names them
        long day = DateUtils.getTodayStart(System.currentTimeMillis());
        String[] paths = new String[5];
        photoDir().mkdirs();
        long[] starts = {day + 3600_000, day + 7200_000, day - 3600_000, day + 10800_000, day - 1800_000};
        for (int i = 0; i < 5; i++) {
            // Each file is named by its start time in milliseconds plus ".mp4".
            paths[i] = new File(photoDir(), starts[i] + ".mp4").getPath();
            // The content is only the PNG; what the player reads comes from the media info
            // registered next.
            Files.copy(Path.of(image), Path.of(paths[i]));
            // the host's part: a phone decodes the video
            if (i < 4) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // The fifth file throws when a player is given it as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(paths[4]), new IOException("unreadable"));
        // players made off the main thread form the chain of later clips
        List<MediaPlayer> players = new CopyOnWriteArrayList<>(), chain = new CopyOnWriteArrayList<>();
        // Records every player made. Those created on a thread without a Looper, that is off the
        // main thread, also go into chain.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            if (Looper.myLooper() == null) chain.add(player);
        });
        Activity playback = open(intent).get();
        // open() runs surfaceCreated, so the first clip of today is already started by this point.
        MediaPlayer first = player(players, paths[0], ShadowMediaPlayer.State.STARTED);
        // The later clips are prepared in the background, so the last of today's clips is awaited.
        waitUntil(() -> player(players, paths[3], ShadowMediaPlayer.State.PREPARED) != null);
        // One ruler slot for each of today's three recordings.
        assertEquals(3, slots(playback));

        // speed and mute act on the first clip
        click(playback, R.id.tv_speed);
        RecyclerView speeds = playback.findViewById(R.id.rv_speed);
        // Lays out the speed list so that its rows have positions.
        speeds.measure(0, 0);
        speeds.layout(0, 0, 1080, 1000);
        View row = speeds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_speed_name);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Rows react to touch on the list, so a down and an up are dispatched at the second
            // row's top-left corner rather than calling performClick.
            speeds.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
        assertEquals("2倍速播放", ((TextView) playback.findViewById(R.id.tv_speed)).getText().toString());
        click(playback, R.id.iv_voice);
        // Mute sets the clip's volume to 0.
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0);
        AudioManager audio = playback.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // Sets the system stream to half its maximum using integer division, so that unmuting can
        // be checked against it.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, max / 2, 0);
        click(playback, R.id.iv_voice);
        // Unmuting restores the stream's share of its maximum. For example, with a maximum of 7
        // the level is 3 and the expected volume is 3/7, about 0.429.
        assertEquals((float) (max / 2) / max, shadowOf(first).getLeftVolume(), 0.001);
        click(playback, R.id.iv_play);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(first).getState());

        // Registers a frame at the current position, converted from milliseconds to microseconds,
        // so that the capture below has an image to save.
        ShadowMediaMetadataRetriever.addFrame(paths[0], first.getCurrentPosition() * 1000L, BitmapFactory.decodeFile(image));
        click(playback, R.id.iv_capture);
        assertEquals("已保存截图", ShadowToast.getTextOfLatestToast());

        // the next clip follows: the controls act on it
        shadowOf(first).invokeCompletionListener();
        click(playback, R.id.iv_voice);
        MediaPlayer second = player(players, paths[1], ShadowMediaPlayer.State.PREPARED);
        assertEquals(0f, shadowOf(second).getLeftVolume(), 0);

        // another date: only its recording
        click(playback, R.id.tv_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), columns);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(starts[2]);
        columns.get(0).setValue(yesterday.get(Calendar.YEAR));
        // Calendar months count from 0, while the picker's month column counts from 1.
        columns.get(1).setValue(yesterday.get(Calendar.MONTH) + 1);
        columns.get(2).setValue(yesterday.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) ((ViewGroup) picker.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(3).performClick();
        assertEquals(1, slots(playback));
        assertTrue(player(players, paths[2], ShadowMediaPlayer.State.STARTED) != null);
        // the old day's clips stop; the unreadable one ends the new day's playback after its first clip
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        // chain holds today's two background clips, then the unreadable one. That third player is
        // released after its failure.
        waitUntil(() -> chain.size() == 3 && shadowOf(chain.get(2)).getState() == ShadowMediaPlayer.State.END);
        // Completing the only playable clip of the day ends playback with the end toast.
        shadowOf(player(players, paths[2], ShadowMediaPlayer.State.STARTED)).invokeCompletionListener();
        assertEquals("视频播放完毕..", ShadowToast.getTextOfLatestToast());
        // Capturing after playback has ended is only required not to throw.
        click(playback, R.id.iv_capture);

        // leaving releases every clip the chain prepared
        ActivityController<YsPlaybackActivity> again = open(intent);
        waitUntil(() -> chain.size() == 5 && shadowOf(chain.get(4)).getState() == ShadowMediaPlayer.State.PREPARED);
        again.destroy();
        // After destroy, every player in the chain must reach END.
        waitUntil(() -> chain.stream().allMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END));
    }

    /** The playback screen with its surface made, as a phone draws it. */
    private static ActivityController<YsPlaybackActivity> open(Intent intent) {
        // setup() does not call the surface callbacks, so surfaceCreated is sent to each
        // registered callback to let playback start.
        ActivityController<YsPlaybackActivity> playback = Robolectric.buildActivity(YsPlaybackActivity.class, intent).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) playback.get().findViewById(R.id.sv_ezplay)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return playback;
    }

    /**
     * Returns the first player, in creation order, that has this path as its data source and is in
     * the given state. Returns null if none does.
     */
    private static MediaPlayer player(List<MediaPlayer> players, String path, ShadowMediaPlayer.State state) {
        for (MediaPlayer p : players) {
            if (shadowOf(p).getDataSource() != null && shadowOf(p).getDataSource().equals(DataSource.toDataSource(path))
                    && shadowOf(p).getState() == state) return p;
        }
        return null;
    }

    /**
     * Reads TimeRulerView's private mSlots list by reflection and returns its size.
     */
    private static int slots(Activity playback) throws Exception {
        Field slots = TimeRulerView.class.getDeclaredField("mSlots");
        slots.setAccessible(true);
        return ((List<?>) slots.get(playback.findViewById(R.id.tr_line))).size();
    }

    /**
     * Walks the tree depth-first in child order, so the pickers are added in layout order.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
