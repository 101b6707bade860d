/*
 * Robolectric tests of the add-device flow against the backend started in AppTestBase: the
 * catalogue, the QR scanner, how each kind of scanned code is routed, the connect guide and the
 * failure screen. The helpers chain together. signIn makes an account and a home and opens the
 * main screen, and openAddDevices taps the home tab's plus. scan runs the scanner on a QR image
 * and feeds its result back, and next waits for the screen a request opens. The scanner's picture
 * comes from the JVM-wide property bear.camera.image, which showCamera sets and one test points at
 * a missing file. Each test uses its own phone number, so its account does not collide with the
 * others on the shared backend.
 */
package com.rendazo.bear.adddevices;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.codescanner.ScannerCodeActivity;
import com.rendazo.bear.activities.esptouch.BlueListActivity;
import com.rendazo.bear.activities.esptouch.ConnectFailActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.esptouch.SoftApConfigActivity;
import com.rendazo.bear.activities.esptouch.YsConfigActivity;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.activities.indexs.JjDogResetActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.mes.devices.DeviceManagerActivity;
import com.rendazo.bear.adapters.ProductQuickAdapter;
import com.rendazo.bear.beans.ProductBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: adding devices — catalogue, QR codes, set-up guide. */
public class AddDevicesTest extends AppTestBase {

    /** Signs in with a kept session (a user with a home) and opens the home tab. */
    public static ActivityController<MainActivity> signIn(String phone) {
        // The token serves both to create the home through the backend's own route and to seed the
        // kept session.
        String token = newUser(phone, "pass1234");
        call("POST", "homes", token, "name", "我的家");
        keepSession(token);
        // With the session stored, LoginActivity starts the next screen itself, and that started
        // intent is what builds MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Cleared so that the getNextStartedActivity in openAddDevices returns the add screen
        // rather than this request.
        shadowOf(main.get()).clearNextStartedActivities(); // its overlay-permission request
        return main;
    }

    /** The home tab's "+" opens the add-devices screen. */
    public static AddDevicesClassifyActivity openAddDevices(MainActivity main) {
        tap(main.findViewById(R.id.iv_more));
        // The intent the plus button started is built into the add-devices activity, set up
        // through resume.
        return Robolectric.buildActivity(AddDevicesClassifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Puts a real QR image of the text in front of the stand-in camera. */
    private static void showCamera(String text) throws Exception {
        // Encodes the text as a 240×240 QR bit matrix and copies it pixel by pixel: a set module
        // becomes black (0), an unset one white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // The PNG goes to a temp file that is removed when the JVM exits. Only its path is handed
        // on, through a system property that stays set for later tests until it is overwritten.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("bear.camera.image", file.getPath());
    }

    /** A tap; then the main looper runs, which lets ButterKnife take the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the caller's scan button, runs the scanner it starts on a QR of text, hands the result back. */
    public static Intent scan(Activity caller, View button, String text) throws Exception {
        // Camera permission is granted up front, so the button goes straight to the scanner
        // instead of asking, as it does in scannerReturnsTheCodeInTheCamerasPicture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        showCamera(text);
        tap(button);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Both callers must start the scanner for a result with request code 11.
        assertEquals(11, started.requestCode);
        // Draining it keeps later getNextStartedActivity and next calls from returning the scanner
        // start.
        shadowOf(caller).getNextStartedActivity(); // the same start, from the plain list
        ScannerCodeActivity scanner = Robolectric.buildActivity(ScannerCodeActivity.class, started.intent).setup().get();
        // Decoding finishes asynchronously, so the looper runs until the scanner finishes itself.
        waitUntil(scanner::isFinishing);
        // Success is reported with result code 1 and the code in the result extra. The same code
        // and data are then replayed into the caller, as the system would deliver them to
        // onActivityResult.
        assertEquals(1, shadowOf(scanner).getResultCode());
        Intent data = shadowOf(scanner).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, 1, data);
        return data;
    }

    /** The screen the activity opens next, waiting for its request to answer. */
    private static Intent next(Activity activity) {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final. getNextStartedActivity removes what it returns, so the condition has
        // to keep it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void catalogueShowsCategoriesAndTheProductsOfTheChosenOne() {
        AddDevicesClassifyActivity add = openAddDevices(signIn("13800060001").get());
        // The catalogue arrives from the backend, so the looper runs until its first products
        // show.
        waitUntil(() -> screenText(add).contains("智能网关"));
        // screenText joins visible texts with newlines in view order: the left categories first,
        // then the products of the first category on the right.
        assertTrue(screenText(add).contains("网关\n安防\n智能生活\n智能网关\n门磁传感器"));
        RecyclerView left = add.findViewById(R.id.rv_classify_left);
        // Choosing the second category reloads the right list.
        left.getChildAt(1).performClick();
        waitUntil(() -> screenText(add).contains("萤石摄像头\n防丢器\n便签"));
        // The right list is replaced, not appended to.
        assertFalse(screenText(add).contains("智能网关"));
        RecyclerView right = add.findViewById(R.id.rv_classify_right);
        View product = right.getChildAt(1); // 防丢器: a finger on it opens its guide, as its scanned code does
        // The tap is sent as touch events: a down and an up with the same time t, at the row's
        // centre in the RecyclerView's coordinates from getX and getY.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            right.dispatchTouchEvent(MotionEvent.obtain(t, t, action, product.getX() + product.getWidth() / 2f, product.getY() + product.getHeight() / 2f, 0));
        }
        // Read at once without waiting, since the start is already recorded when the touch events
        // return.
        Intent guide = shadowOf(add).getNextStartedActivity();
        assertEquals(ConnectGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("key-bluetooth", guide.getStringExtra("device_key"));
    }

    @Test
    public void scannerReturnsTheCodeInTheCamerasPicture() throws Exception {
        AddDevicesClassifyActivity add = openAddDevices(signIn("13800060002").get());
        tap(add.findViewById(R.id.iv_more)); // no camera permission yet: asked for, refused
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, String.join(",", asked.requestedPermissions));
        // The refusal is simulated by calling the permission callback directly with
        // PERMISSION_DENIED.
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "使用扫一扫功能需相机权限!!".equals(ShadowToast.getTextOfLatestToast()));
        // The only start recorded is the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivityForResult().intent.getAction()); // no scanner
        // Cleared so that scan finds the scanner start first.
        shadowOf(add).clearNextStartedActivities();
        // A multi-line code comes back unchanged in the result extra.
        assertEquals("ys7\nD12345678\nABCDEF\nCS-C6CN", scan(add, add.findViewById(R.id.iv_more), "ys7\nD12345678\nABCDEF\nCS-C6CN").getStringExtra("result"));
        next(add); // the camera's guide, opened once its key is answered

        // the same scanner serves the device manager's "添加设备"; its code is the device key itself
        DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        scan(manager, manager.findViewById(R.id.tv_menu), "key-gateway");
        // Read without waiting, because this start is already recorded when scan returns.
        Intent guide = shadowOf(manager).getNextStartedActivity();
        assertEquals(ConnectGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("key-gateway", guide.getStringExtra("device_key"));
    }

    @Test
    public void scannerWithoutACodeInViewOffersARetry() throws Exception {
        // A path with no file gives the scanner nothing to decode.
        System.setProperty("bear.camera.image", "/nonexistent.png");
        // Started without a caller, so only its own screen and result are checked.
        ScannerCodeActivity scanner = Robolectric.buildActivity(ScannerCodeActivity.class).setup().get();
        waitUntil(() -> scanner.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        // After a failed decode the scanner stays open and offers a retry.
        assertFalse(scanner.isFinishing());
        // The retry reads the property again, so a picture set now is the one decoded.
        showCamera("key-dog");
        tap(scanner.findViewById(R.id.btn_retry));
        waitUntil(scanner::isFinishing);
        assertEquals("key-dog", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void eachKindOfCodeOpensItsStep() throws Exception {
        MainActivity main = signIn("13800060003").get();
        AddDevicesClassifyActivity add = openAddDevices(main);
        // A four-line code is read as type, serial, verify code and model. Its device key is not
        // in the code, so next waits for the request that supplies it.
        scan(add, add.findViewById(R.id.iv_more), "ys7\nD12345678\nABCDEF\nCS-C6CN");
        Intent ys = next(add);
        assertEquals(ConnectGuideActivity.class.getName(), ys.getComponent().getClassName());
        // All five extras are joined with spaces and checked in one comparison.
        assertEquals("key-ys7 ys7 D12345678 ABCDEF CS-C6CN", String.join(" ", ys.getStringExtra("device_key"), ys.getStringExtra("device_type"),
                ys.getStringExtra("device_serial"), ys.getStringExtra("device_verify_code"), ys.getStringExtra("ys_type")));

        add = openAddDevices(main);
        // A link carrying device_key in its query opens the guide at once, with that key and no
        // device_type.
        scan(add, add.findViewById(R.id.iv_more), "http://127.0.0.1/add?device_key=key-gateway");
        Intent keyed = shadowOf(add).getNextStartedActivity();
        assertEquals(ConnectGuideActivity.class.getName(), keyed.getComponent().getClassName());
        assertEquals("key-gateway", keyed.getStringExtra("device_key"));
        assertNull(keyed.getStringExtra("device_type"));
        scan(add, add.findViewById(R.id.iv_more), "hello"); // back from the guide, a bad code: not the last code's device
        assertEquals("硬件识别错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        scan(add, add.findViewById(R.id.iv_more), "ab"); // shorter than a "ys7" prefix
        assertEquals("硬件识别错误", ShadowToast.getTextOfLatestToast());
        // Neither bad code starts anything.
        assertNull(shadowOf(add).getNextStartedActivity());

        // a note's code names its maker's host: one the backend does not know is refused, the known one opens the guide
        add = openAddDevices(main);
        // The unknown host starts nothing, so the one start that next finds belongs to the second
        // scan.
        scan(add, add.findViewById(R.id.iv_more), "https://other.example/note?note_token=nt-0");
        scan(add, add.findViewById(R.id.iv_more), "https://note.example/note?note_token=nt-1");
        Intent note = next(add);
        assertEquals(ConnectGuideActivity.class.getName(), note.getComponent().getClassName());
        // The token comes from the link; the device and note keys, absent from it, are filled in
        // before the guide opens.
        assertEquals("nt-1 key-bluetooth key-note", String.join(" ", note.getStringExtra("note_token"),
                note.getStringExtra("device_key"), note.getStringExtra("note_key")));
        // Only that one guide was started for the two scans.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** A product's row used again for one without an icon shows no picture, not the earlier product's. */
    @Test
    public void aProductWithoutAnIconShowsNoEarlierPicture() throws Exception {
        // An 8×8 black PNG is written into the backend's file folder under icons/, the folder the
        // adapter's relative icon path resolves to through bear.icons.
        File icon = server.filesDir().resolve("icons/plain.png").toFile();
        icon.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon);
        Gson gson = new Gson();
        // The first product has an icon path under extra, the second an empty extra.
        ProductQuickAdapter adapter = new ProductQuickAdapter(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"name\":\"甲\",\"extra\":{\"icon\":\"icons/plain.png\"}}", ProductBean.class),
                gson.fromJson("{\"name\":\"乙\",\"extra\":{}}", ProductBean.class))));
        // One holder bound to both positions stands for a recycled row.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView picture = row.getView(R.id.iv_product_icon);
        adapter.onBindViewHolder(row, 0);
        // Each check first runs the looper 250 ms ahead, which covers one delivery batch.
        waitUntil(() -> { // Picasso hands finished loads over in 200 ms batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture.getDrawable() != null;
        });
        // Rebinding must clear the picture at once, before the looper runs again.
        adapter.onBindViewHolder(row, 1);
        assertNull(picture.getDrawable());
    }

    @Test
    public void aSharedDeviceIsAddedAndShowsOnTheHomeTab() throws Exception {
        // The owner is a second account with its own home; the device and its share link are made
        // through the backend under its token.
        String owner = newUser("13800060004", "pass1234");
        call("POST", "homes", owner, "name", "别人的家");
        // The new device's uuid comes from the device object in the answer and names the share
        // route.
        String uuid = JsonParser.parseString(call("POST", "devices", owner, "device_token", "gw-60004", "device_key", "key-gateway"))
                .getAsJsonObject().getAsJsonObject("device").get("uuid").getAsString();
        String uri = JsonParser.parseString(call("GET", "device/" + uuid + "/share", owner)).getAsJsonObject().get("uri").getAsString();

        ActivityController<MainActivity> main = signIn("13800060005");
        // The home tab has loaded and shows no gateway yet.
        waitUntil(() -> screenText(main.get()).contains("所有设备"));
        assertFalse(screenText(main.get()).contains("智能网关"));
        // Main is paused and stopped here, then restarted and resumed at the end, to mirror the
        // add screen covering and uncovering the home tab. The shared device is looked for only
        // after the resume.
        AddDevicesClassifyActivity add = openAddDevices(main.pause().stop().get());
        scan(add, add.findViewById(R.id.iv_more), uri);
        // Accepting the share closes the add screen with a success toast.
        waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        main.restart().resume();
        waitUntil(() -> screenText(main.get()).contains("智能网关"));
    }

    /** The guide as the scanned device_key code opens it: the type comes from the catalogue, an empty WiFi is refused. */
    @Test
    public void guideAsksForTheWifiAndOpensTheSetUpOfTheDevicesType() {
        // This user has a session but no home. The guide is opened directly with only a
        // device_key, as a scanned key code opens it.
        keepSession(newUser("13800060006", "pass1234"));
        Intent keyed = new Intent(RuntimeEnvironment.getApplication(), ConnectGuideActivity.class).putExtra("device_key", "key-gateway");
        ConnectGuideActivity guide = Robolectric.buildActivity(ConnectGuideActivity.class, keyed).setup().get();
        // The next button is enabled only once the catalogue answers, so the looper runs until
        // then.
        waitUntil(() -> guide.findViewById(R.id.btn_next).isEnabled());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_wifi).getVisibility());
        // An empty WiFi name is refused with a toast, and nothing is started.
        tap(guide.findViewById(R.id.btn_next));
        assertEquals("WIFI名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());
        ((EditText) guide.findViewById(R.id.et_wifi_ssid)).setText("home-wifi");
        ((EditText) guide.findViewById(R.id.et_wifi_pwd)).setText("secret88");
        tap(guide.findViewById(R.id.btn_next));
        Intent setUp = shadowOf(guide).getNextStartedActivity();
        assertEquals(SoftApConfigActivity.class.getName(), setUp.getComponent().getClassName());
        // The type gateway is filled in from the catalogue, while the WiFi fields pass through as
        // typed.
        assertEquals("key-gateway gateway home-wifi secret88", String.join(" ", setUp.getStringExtra("device_key"),
                setUp.getStringExtra("device_type"), setUp.getStringExtra("ssid"), setUp.getStringExtra("password")));
        // Default true makes a missing extra fail, so this proves reset is sent as false.
        assertFalse(setUp.getBooleanExtra("reset", true));
    }

    /** What the guide hands on, per device: a camera (with its hotspot), a note tag (no WiFi), a dog being reset. */
    @Test
    public void guideHandsEachSetUpScreenTheExtrasItReads() {
        keepSession(newUser("13800060007", "pass1234"));
        Intent ys = new Intent(RuntimeEnvironment.getApplication(), ConnectGuideActivity.class).putExtra("device_key", "key-ys7")
                .putExtra("device_type", "ys7").putExtra("device_serial", "D12345678").putExtra("device_verify_code", "ABCDEF")
                .putExtra("ys_type", "CS-C6CN");
        ConnectGuideActivity guide = Robolectric.buildActivity(ConnectGuideActivity.class, ys).setup().get();
        ((EditText) guide.findViewById(R.id.et_wifi_ssid)).setText("home-wifi");
        tap(guide.findViewById(R.id.btn_next));
        Intent camera = shadowOf(guide).getNextStartedActivity();
        assertEquals(YsConfigActivity.class.getName(), camera.getComponent().getClassName());
        // The camera's hotspot name and password are its serial and verify code, each with the
        // same fixed prefix.
        assertEquals("home-wifi  EZVIZ_D12345678 EZVIZ_ABCDEF D12345678 ABCDEF CS-C6CN key-ys7 ys7", String.join(" ",
                camera.getStringExtra("wifi_ssid"), camera.getStringExtra("wifi_pwd"), camera.getStringExtra("device_hotspot_ssid"),
                camera.getStringExtra("device_hostpot_pwd"), camera.getStringExtra("device_serial"),
                camera.getStringExtra("device_verify_code"), camera.getStringExtra("ys_type"), camera.getStringExtra("device_key"),
                camera.getStringExtra("device_type")));

        Intent note = new Intent(RuntimeEnvironment.getApplication(), ConnectGuideActivity.class).putExtra("note_token", "nt-1")
                .putExtra("device_key", "key-bluetooth").putExtra("note_key", "key-note");
        guide = Robolectric.buildActivity(ConnectGuideActivity.class, note).setup().get();
        // A note tag needs no WiFi, so the WiFi section is hidden and next proceeds without it.
        assertEquals(View.GONE, guide.findViewById(R.id.ll_wifi).getVisibility());
        tap(guide.findViewById(R.id.btn_next));
        Intent tags = shadowOf(guide).getNextStartedActivity();
        assertEquals(BlueListActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals("key-bluetooth nt-1 key-note", String.join(" ", tags.getStringExtra("device_key"),
                tags.getStringExtra("note_token"), tags.getStringExtra("note_key")));

        Intent dog = new Intent(RuntimeEnvironment.getApplication(), JjDogResetActivity.class).putExtra("device_key", "key-dog")
                .putExtra("device_type", "dog").putExtra("reset", true);
        // The reset screen's consent opens the guide, which carries the reset flag through to the
        // set-up screen.
        JjDogResetActivity reset = Robolectric.buildActivity(JjDogResetActivity.class, dog).setup().get();
        tap(reset.findViewById(R.id.tv_consent));
        guide = Robolectric.buildActivity(ConnectGuideActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        ((EditText) guide.findViewById(R.id.et_wifi_ssid)).setText("home-wifi");
        tap(guide.findViewById(R.id.btn_next));
        Intent softAp = shadowOf(guide).getNextStartedActivity();
        assertEquals(SoftApConfigActivity.class.getName(), softAp.getComponent().getClassName());
        assertEquals("key-dog dog", softAp.getStringExtra("device_key") + " " + softAp.getStringExtra("device_type"));
        // Default false makes a missing flag fail.
        assertTrue(softAp.getBooleanExtra("reset", false));
    }

    @Test
    public void failScreenTellsWhyAndOffersRetryOrHome() {
        ConnectFailActivity fail = Robolectric.buildActivity(ConnectFailActivity.class).setup().get();
        assertTrue(screenText(fail).contains("配网失败\n可能的原因：WIFI名称或密码错误"));
        // Retry only finishes the screen, returning to the one below, and starts nothing.
        tap(fail.findViewById(R.id.btn_retry));
        assertTrue(fail.isFinishing());
        assertNull(shadowOf(fail).getNextStartedActivity());
        // A fresh instance, since the first one has finished.
        fail = Robolectric.buildActivity(ConnectFailActivity.class).setup().get();
        tap(fail.findViewById(R.id.btn_back_index));
        // Back to home starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }
}
