/*
 * Robolectric tests for the device-panel flow, run against the shared backend and file host of
 * AppTestBase. A one-time class setup writes a zip archive into the host's apps folder. Each test
 * signs up a fresh user with devices and then either taps a row on the home tab or starts
 * DownloadActivity directly. It then checks the panel folder in the app's files dir, the rewritten
 * bundle and the lines recorded in ReactInstanceManager.LOG. The static phone counter and that log
 * are shared across tests, and the log is emptied before each one.
 */
package com.rendazo.bear.panels;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.DownloadActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device panels: downloaded from the file host, unpacked, patched and handed to the React Native stand-in. */
public class PanelTest extends AppTestBase {
    /**
     * The bundle text inside the archive. patched() replaces its "SYS_ROOTassets" prefix with the
     * unpacked assets path, so the expected handed-on bundle is this text with that one
     * substitution.
     */
    private static final String BUNDLE = "var icon = \"SYS_ROOTassets/icon.png\";";
    /**
     * Shared by every test in the class. Each userWith call reads and then bumps it: the first
     * user gets "13800120010" and the second "13800120011", and the number stays 11 digits while
     * the counter is below 90.
     */
    private static int phone;

    @BeforeClass
    public static void panelHost() throws Exception {
        // Only this one archive is placed on the host, so a device whose panel is another file
        // (key-other's panel-1.zip) fails to download.
        File zip = server.filesDir().resolve("apps/dog-panel-1.zip").toFile();
        // Creates the apps folder first; FileOutputStream cannot create missing parent
        // directories.
        zip.getParentFile().mkdirs();
        // Try-with-resources closes the stream, which writes the zip's central directory; without
        // the close the archive could not be read back.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The jsbundle, an app.json whose "bearPanel" name must appear in the start log line,
            // and the asset that the bundle's icon path points at.
            entry(out, "app.android.jsbundle", BUNDLE);
            entry(out, "app.json", "{\"name\": \"bearPanel\"}");
            entry(out, "assets/icon.png", "png");
        }
    }

    private static void entry(ZipOutputStream out, String name, String text) throws Exception {
        // Each write must sit between putNextEntry and closeEntry, or the bytes would land in the
        // wrong entry.
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    @Before
    public void clearLog() {
        // Without this, a "started" line left over from an earlier test could satisfy
        // assertHandedOn before this test's panel starts.
        ReactInstanceManager.LOG.clear();
    }

    /** A new user with devices of these keys, signed in earlier; returns the token. */
    private static String userWith(String... keys) {
        String token = newUser("138001200" + (10 + phone++), "pw123456");
        call("POST", "homes/", token, "name", "我的家");
        // The token is built after the counter was bumped, so with phone now 1 the first key
        // becomes "t12-1key-dog". This keeps device tokens distinct across users, and the key
        // decides which panel the device has.
        for (String key : keys) call("POST", "devices/", token, "device_token", "t12-" + phone + key, "device_key", key);
        // Keeps the session, so the LoginActivity launched in homeTab forwards straight to the
        // main screen.
        keepSession(token);
        return token;
    }

    /** Start -> main screen -> home tab, with the devices listed. */
    private static RecyclerView homeTab(int devices) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The main screen is built from the intent LoginActivity started, following the real
        // launch path.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the overlay-permission screen the main screen opens first
        waitUntil(() -> main.findViewById(R.id.rv_device_list) != null);
        RecyclerView list = main.findViewById(R.id.rv_device_list);
        // Devices arrive asynchronously, so the test waits until the adapter holds exactly the
        // expected count.
        waitUntil(() -> list.getAdapter().getItemCount() == devices);
        // A measure and layout at phone size creates view holders; without it
        // findViewHolderForAdapterPosition in tap returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static File panelDir(String fileKey) {
        // For "dog-panel-1" this is <filesDir>/.dog-panel-1.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "." + fileKey); // the app's own folder
    }

    private static void grantStorage() {
        // Grants both storage permissions on the shadow application, so the app's permission
        // checks succeed from here on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The bean of the token's first device, as the home tab hands it on. */
    private static Intent panelIntent(String token) {
        JsonObject device = JsonParser.parseString(call("GET", "devices", token)).getAsJsonObject()
                .getAsJsonArray("devices").get(0).getAsJsonObject();
        // The device JSON is passed as a string under "bean", matching what the home tab sends
        // DownloadActivity (checked in homeTabDownloadsAndUnpacksPanel).
        return new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("bean", device.toString());
    }

    private static String patched(String fileKey) {
        // For dog-panel-1 this gives var icon = "<filesDir>/.dog-panel-1/assets/icon.png"; the
        // "/icon.png" tail of BUNDLE stays as it was.
        return BUNDLE.replace("SYS_ROOTassets", new File(panelDir(fileKey), "assets").getAbsolutePath());
    }

    private static void assertHandedOn(String fileKey) throws Exception {
        File bundle = new File(panelDir(fileKey), "app.android2.jsbundle");
        // The file is read only after a "started" line appears, because the rewritten bundle is
        // expected to exist once the panel has started.
        waitUntil(() -> ReactInstanceManager.LOG.stream().anyMatch(l -> l.startsWith("started ")));
        assertEquals(patched(fileKey), Files.readString(bundle.toPath()).trim());
        // The whole log is the failure message, so a mismatch shows every recorded line. The start
        // line must name app.json's panel and the rewritten bundle's path.
        assertTrue(String.valueOf(ReactInstanceManager.LOG),
                ReactInstanceManager.LOG.stream().anyMatch(l -> l.startsWith("started bearPanel with bundle " + bundle)));
    }

    @Test
    public void homeTabDownloadsAndUnpacksPanel() {
        // Rows are expected in creation order: a panel on the host, one whose tap toasts an error
        // at once, and one whose archive is missing.
        userWith("key-dog", "key-legacy", "key-other");
        RecyclerView list = homeTab(3);
        tap(list, 0);
        Activity main = (Activity) list.getContext();
        // The tap asks for storage permissions first. Index 1 of the request must be the write
        // permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);
        grantStorage();
        // Both results are 0 (PERMISSION_GRANTED), which resumes the tap's download path.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Intent next = waitFor(main);
        // A loading dialog was shown during the download and dismissed before moving on.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof RxDialogLoading && shadowOf(d).hasBeenDismissed()));
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("bean").contains("dog-panel-1"));
        // The archive was already unpacked into the panel folder before DownloadActivity started.
        assertTrue(new File(panelDir("dog-panel-1"), "app.android.jsbundle").isFile());

        tap(list, 1);
        // This is asserted right after the tap with no wait, so the toast must appear
        // synchronously.
        assertEquals("资源包错误", ShadowToast.getTextOfLatestToast());

        tap(list, 2); // its panel-1.zip is not on the file host: the download fails
        waitUntil(() -> "资源包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The next screen the activity opens (the permission dialog it asks through is not a screen). */
    private static Intent waitFor(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent it returns. Intents with no component, such
        // as the permission request, are dropped, and polling continues until a screen intent
        // turns up.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void panelOnPhoneOpensWithoutDownload() throws Exception {
        userWith("key-dog");
        grantStorage();
        File dir = panelDir("dog-panel-1");
        // Seeds the panel folder as if it had been unpacked before, so the tap has nothing to
        // download.
        new File(dir, "assets").mkdirs();
        Files.writeString(new File(dir, "app.android.jsbundle").toPath(), BUNDLE);
        Files.writeString(new File(dir, "app.json").toPath(), "{\"name\": \"bearPanel\"}");
        RecyclerView list = homeTab(1);
        tap(list, 0);
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new File(dir.getParentFile(), "dog-panel-1.zip").exists());
        // Robolectric does not launch started activities by itself, so DownloadActivity is built
        // from the captured intent.
        Robolectric.buildActivity(DownloadActivity.class, next).setup();
        assertHandedOn("dog-panel-1");
    }

    @Test
    public void downloadActivityFetchesMissingPanel() throws Exception {
        String token = userWith("key-dog");
        // Nothing is on disk yet, so DownloadActivity itself must download and unpack the panel.
        ActivityController<DownloadActivity> opened = Robolectric.buildActivity(DownloadActivity.class, panelIntent(token)).setup();
        assertHandedOn("dog-panel-1");
        assertTrue(new File(panelDir("dog-panel-1"), "assets/icon.png").isFile());
        // leaving the panel lets go of the event bus
        opened.destroy();
        assertFalse(EventBus.getDefault().isRegistered(opened.get()));

        // panel-1.zip is not on the file host: no panel but a message, and the menu key does no harm
        Activity missing = Robolectric.buildActivity(DownloadActivity.class, panelIntent(userWith("key-other"))).setup().get();
        waitUntil(() -> "资源包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Must not throw even though no panel was loaded.
        missing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    @Test
    public void menuOpensSettingsAndDogAsksForMicrophone() {
        String token = userWith("key-dog");
        Activity panel = Robolectric.buildActivity(DownloadActivity.class, panelIntent(token)).setup().get();
        // The dog panel's setup asks for RECORD_AUDIO first.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(panel).getLastRequestedPermission().requestedPermissions[0]);
        View menu = panel.findViewById(R.id.iv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen receives a bean that contains the device's uuid.
        assertTrue(next.getStringExtra("bean").contains(JsonParser.parseString(panelIntent(token).getStringExtra("bean"))
                .getAsJsonObject().get("uuid").getAsString()));

        // a device shared with another user: no menu
        String owner = userWith("key-dog");
        String uuid = JsonParser.parseString(call("GET", "devices", owner)).getAsJsonObject()
                .getAsJsonArray("devices").get(0).getAsJsonObject().get("uuid").getAsString();
        String uri = JsonParser.parseString(call("GET", "device/" + uuid + "/share", owner)).getAsJsonObject().get("uri").getAsString();
        String friend = userWith();
        // Takes the token after "share=" (6 characters) from the share URI. The friend, who has a
        // home but no devices, then checks it, so the friend's first device is the shared one.
        call("POST", "device/share/" + uri.substring(uri.indexOf("share=") + 6) + "/check", friend);
        Activity shared = Robolectric.buildActivity(DownloadActivity.class, panelIntent(friend)).setup().get();
        assertEquals(View.GONE, shared.findViewById(R.id.iv_menu).getVisibility());
    }
}
