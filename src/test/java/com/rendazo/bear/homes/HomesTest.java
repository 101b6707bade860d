/*
 * Walks the home tab and the me tab as a new user would: rooms as tabs with device grids,
 * switching and paging homes, opening a device by its type, creating homes with the address
 * picker, and creating, editing and deleting rooms. Each test makes its user and data through the
 * server's routes with the json, home, room and device helpers. It then builds screens with
 * Robolectric from the intents the previous screen recorded. Lists and refresh layouts get real
 * touch events (tap, longPress, pull), and the main looper is idled after each step so posted work
 * runs. Every test uses its own phone number.
 */
package com.rendazo.bear.homes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BluetoothActivity;
import com.rendazo.bear.activities.indexs.ezvizs.YsCameraActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.mes.homes.AddHomeActivity;
import com.rendazo.bear.activities.mes.homes.AddRoomActivity;
import com.rendazo.bear.activities.mes.homes.RoomManagerActivity;
import com.rendazo.bear.activities.mes.homes.RoomSettingActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, homes and rooms (issue 5), tried as a new user would, against the backend stand-in. */
public class HomesTest extends AppTestBase {
    // ------------------------------------------------------------ set-up through the stand-in

    static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /**
     * Every home gets the same province, city and county; returns the new home's id.
     */
    static String home(String token, String name) {
        return json(call("POST", "homes/", token, "name", name, "province", "江苏省", "city", "南京市", "county", "玄武区"))
                .getAsJsonObject("home").get("id").getAsString();
    }

    static String room(String token, String homeId, String name, String... uuids) {
        // Builds the JSON array by hand: no uuids give [], two give ["a","b"].
        String devices = uuids.length == 0 ? "[]" : "[\"" + String.join("\",\"", uuids) + "\"]";
        return json(call("POST", "homes/" + homeId + "/rooms/", token, "name", name, "devices", devices))
                .getAsJsonObject("room").get("id").getAsString();
    }

    /** A device of the default home, with its own name. */
    static String device(String token, String key, String name) {
        // The device token joins the name with the user's token, so the same name under two users
        // gives two tokens.
        String uuid = json(call("POST", "devices/", token, "device_token", "t-" + name + "-" + token, "device_key", key))
                .getAsJsonObject("device").get("uuid").getAsString();
        // The name is set through the meta route after registering.
        call("POST", "devices/" + uuid + "/meta", token, "meta", "{\"name\":\"" + name + "\"}");
        return uuid;
    }

    static JsonObject defaultHome(String token) {
        return json(call("GET", "homes/use/default", token)).getAsJsonObject("home");
    }

    // ------------------------------------------------------------ a user's hands

    /** LoginActivity with a kept session, then the main screen it opens (home tab). */
    static Activity mainScreen(String token) {
        // The session is kept before LoginActivity is built, so that screen goes straight on to
        // MainActivity, whose intent next then waits for.
        keepSession(token);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
    }

    /** The next screen the activity started of that class (waiting for it), skipping others (e.g. system settings). */
    static Intent next(Activity from, Class<?> cls) {
        // Each pass drains every started intent and keeps the last one of the wanted class;
        // intents of other classes, or with no component, are dropped and cannot be read later.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // setup takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    static void meTab(Activity main) {
        RadioGroup tabs = main.findViewById(R.id.rg_bottom);
        // Clicks the third child of the bottom radio group, then idles so the tab switch runs.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this text. */
    static View find(View root, String text) {
        // Collects every shown TextView whose text matches exactly and returns the first in tree
        // order; if none matches, the test fails with a message naming the text.
        List<View> out = new ArrayList<>();
        collect(root, text, out);
        assertFalse("no " + text, out.isEmpty());
        return out.get(0);
    }

    private static void collect(View v, String text, List<View> out) {
        // isShown is false for a hidden view and for all its descendants, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    static void touch(View target, View v, int action, float dy) {
        // Starts at v's centre and adds each ancestor's offset, minus its scroll, up to target,
        // giving the point in target's coordinates. target must be an ancestor of v, or the climb
        // fails.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (View p = v; p != target; p = (View) p.getParent()) {
            x += p.getLeft() - p.getScrollX();
            y += p.getTop() - p.getScrollY();
        }
        long t = SystemClock.uptimeMillis();
        // dy moves only the y coordinate; the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y + dy, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    static RecyclerView listOf(View v) {
        // Climbs parents until it reaches a RecyclerView; a view outside any list ends in a failed
        // cast.
        View p = v;
        while (!(p instanceof RecyclerView)) p = (View) p.getParent();
        return (RecyclerView) p;
    }

    /** A finger tap on a list row (the lists report row taps through their touch listeners). */
    static void tap(View row) {
        RecyclerView list = listOf(row);
        touch(list, row, MotionEvent.ACTION_DOWN, 0);
        touch(list, row, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(View row) {
        RecyclerView list = listOf(row);
        touch(list, row, MotionEvent.ACTION_DOWN, 0);
        // Holding for the long-press timeout plus 100 ms of main clock lets the long-press
        // callback fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, row, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pull on a refresh layout: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void pull(View layout, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the last refresh's indicator stops
        touch(layout, layout, MotionEvent.ACTION_DOWN, 0);
        // A 40-pixel first move in the pull direction, then the full distance: dy 400 moves to +40
        // and then +400, dy -400 to -40 and then -400.
        touch(layout, layout, MotionEvent.ACTION_MOVE, Math.signum(dy) * 40);
        touch(layout, layout, MotionEvent.ACTION_MOVE, dy);
        touch(layout, layout, MotionEvent.ACTION_UP, dy);
    }

    static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Idles first, so a toast posted by the last action has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------ jobs

    /** Job 1: the default home's name, 所有设备 and one tab per room, a grid each; an empty room's add link; a room gone. */
    @Test
    public void homeTabShowsRoomsAndDevices() {
        String token = newUser("13800050001", "pw123456");
        String h = home(token, "阳光家");
        String gw = device(token, "key-gateway", "客厅网关");
        room(token, h, "客厅", gw);
        String bedroom = room(token, h, "卧室");
        Activity main = mainScreen(token);
        waitUntil(() -> screenText(main).startsWith("阳光家\n所有设备\n客厅\n卧室\n客厅网关\n")); // once the refresh has ended

        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 0 holds all devices and page 1 the first room, so page 2 is the second, empty room.
        pager.setCurrentItem(2);
        waitUntil(() -> screenText(main).contains("还没有设备，点击添加"));
        find(main.getWindow().getDecorView(), "还没有设备，点击添加").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add link asks for the camera permission; the test grants it and calls the result
        // callback itself, as the system would, before the classify screen opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        next(main, AddDevicesClassifyActivity.class);

        // 卧室 is deleted on another phone: its grid, pulled to refresh, cannot get the devices
        call("DELETE", "homes/" + h + "/rooms/" + bedroom, token);
        // The add link's parent is the page holding this room's refresh layout.
        View page = (View) find(main.getWindow().getDecorView(), "还没有设备，点击添加").getParent();
        pull(page.findViewById(R.id.srl_device), 400);
        waitUntil(() -> "获取设备失败".equals(ShadowToast.getTextOfLatestToast()));
        pull(page.findViewById(R.id.srl_device), 400); // asked again, and left before the answer
        pager.setCurrentItem(0, false);
        // Waits until OkGo has no call running, so the answer to the second refresh arrives after
        // the page has been left.
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rule: the main screen turned (recreated) shows its tabs once. */
    @Test
    public void recreatedShowsTabsOnce() {
        String token = newUser("13800050010", "pw123456");
        room(token, home(token, "转过来的家"), "客厅");
        keepSession(token);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> screenText(main.get()).startsWith("转过来的家\n所有设备\n客厅\n"));
        main.recreate();
        waitUntil(() -> screenText(main.get()).contains("客厅\n"));
        // The home name's first and last index are equal, so it shows exactly once after the
        // recreate.
        assertEquals(screenText(main.get()).indexOf("转过来的家"), screenText(main.get()).lastIndexOf("转过来的家"));
    }

    /** Job 2: one home gives a toast; after a refresh, the list of homes; picking one makes it the default. */
    @Test
    public void switchHome() {
        String token = newUser("13800050002", "pw123456");
        String first = home(token, "老房子");
        room(token, first, "书房");
        Activity main = mainScreen(token);
        waitUntil(() -> screenText(main).contains("书房"));
        TextView name = main.findViewById(R.id.tv_user_home);
        name.performClick();
        // With a single home, tapping the name gives a toast instead of the list.
        assertEquals("没有更多的家庭了", toast());

        String second = home(token, "新房子");
        room(token, second, "阳台");
        // Pulling down reloads the homes, which now number two.
        pull(main.findViewById(R.id.srl_home), 400);
        RecyclerView homes = main.findViewById(R.id.rv_popup_home);
        waitUntil(() -> homes.getAdapter().getItemCount() == 2);
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(homes, "新房子"));
        waitUntil(() -> screenText(main).contains("阳台"));
        assertEquals("新房子", name.getText().toString());
        assertFalse(screenText(main).contains("书房"));
        // Picking a home also changes the default home on the server.
        assertEquals(second, defaultHome(token).get("id").getAsString());
    }

    /** Rule: load more of homes asks for the next page and adds it to the list. */
    @Test
    public void loadMoreAddsTheNextHomes() {
        String token = newUser("13800050003", "pw123456");
        // Twelve homes, with ten in the first load: pulling up must bring the other two.
        for (int i = 1; i <= 12; i++) home(token, "家" + i);
        Activity main = mainScreen(token);
        RecyclerView homes = main.findViewById(R.id.rv_popup_home);
        waitUntil(() -> homes.getAdapter().getItemCount() == 10);
        pull(main.findViewById(R.id.srl_home), -400);
        waitUntil(() -> homes.getAdapter().getItemCount() == 12);
        main.findViewById(R.id.tv_user_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the last row brings the loaded rows into view, so find, which only sees
        // shown views, can reach them.
        homes.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        find(homes, "家12");
        find(homes, "家11");
    }

    /** Job 3: a device of the grid opens the screen of its type, with itself as "bean". */
    @Test
    public void opensDeviceByType() {
        String token = newUser("13800050004", "pw123456");
        home(token, "设备之家");
        // cases and screens are parallel arrays: the device key at index i must open the screen at
        // index i.
        String[][] cases = {{"key-bluetooth", "钥匙扣"}, {"key-gateway", "网关一号"}, {"key-ys7", "门口摄像头"}};
        Class<?>[] screens = {BluetoothActivity.class, GatewayActivity.class, YsCameraActivity.class};
        String[] uuids = new String[3];
        for (int i = 0; i < 3; i++) uuids[i] = device(token, cases[i][0], cases[i][1]);
        Activity main = mainScreen(token);
        waitUntil(() -> screenText(main).contains("门口摄像头"));
        for (int i = 0; i < 3; i++) {
            // The name label's parent is the grid cell that takes the click.
            View cell = (View) find(main.getWindow().getDecorView(), cases[i][1]).getParent();
            cell.performClick();
            Intent intent = next(main, screens[i]);
            // The bean extra is the device's JSON; its uuid must be the one registered for that
            // name.
            assertEquals(uuids[i], json(intent.getStringExtra("bean")).get("uuid").getAsString());
        }
    }

    /** Job 4: a new home from the me tab; empty name or address refused; the first home is the default. */
    @Test
    public void newHomeFromMeTab() {
        String token = newUser("13800050005", "pw123456");
        Activity main = mainScreen(token);
        meTab(main);
        main.findViewById(R.id.ll_room_manager).performClick();
        // Room manager with no home yet refuses with a toast.
        waitUntil(() -> "还没有家庭，请先添加家庭".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.ll_add_home).performClick();
        AddHomeActivity add = open(main, AddHomeActivity.class);
        // The save menu checks the name first, then the address.
        add.findViewById(R.id.tv_menu).performClick();
        assertEquals("家庭名称不能为空", toast());
        ((TextView) add.findViewById(R.id.et_home_name)).setText("第一个家");
        add.findViewById(R.id.tv_menu).performClick();
        assertEquals("家庭地址不能为空", toast());
        add.findViewById(R.id.ll_home_address).performClick();
        // Confirming the address picker untouched gives the address asserted below.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("北京市·北京市·东城区", ((TextView) add.findViewById(R.id.tv_home_address)).getText().toString());
        add.findViewById(R.id.tv_menu).performClick();
        waitUntil(add::isFinishing);
        assertEquals("创建成功", toast());
        JsonObject home = defaultHome(token);
        assertEquals("第一个家", home.get("name").getAsString());
        // The address parts are kept in the home's extra object.
        assertEquals("东城区", home.getAsJsonObject("extra").get("county").getAsString());
    }

    /** Rules: a city without areas gives a two-level address; a later home leaves the first one the default. */
    @Test
    public void twoLevelAddressAndFirstHomeStaysDefault() {
        String token = newUser("13800050006", "pw123456");
        home(token, "原来的家");
        keepSession(token);
        // Built directly, without going through the me tab, since the session is already kept.
        AddHomeActivity add = Robolectric.buildActivity(AddHomeActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.et_home_name)).setText("仙桃的家");
        add.findViewById(R.id.ll_home_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> columns = new ArrayList<>();
        // The first NumberPicker's parent holds the picker columns in order.
        ViewGroup row = (ViewGroup) ((NumberPicker) findPicker(picker.getWindow().getDecorView())).getParent();
        for (int i = 0; i < row.getChildCount(); i++) columns.add(row.getChildAt(i));
        assertEquals(34, ((NumberPicker) columns.get(0)).getDisplayedValues().length); // every province
        choose((NumberPicker) columns.get(0), 16); // 湖北省
        choose((NumberPicker) columns.get(1), 13); // 仙桃市, a city under the province itself: no areas
        click(picker, "确定");
        // With no areas the third part is empty, so the text ends with the separator.
        assertEquals("湖北省·仙桃市·", ((TextView) add.findViewById(R.id.tv_home_address)).getText().toString());
        add.findViewById(R.id.tv_menu).performClick();
        waitUntil(add::isFinishing);
        // Reads one home starting at offset 1; the assertions expect it to be the home just
        // created.
        JsonObject made = json(call("GET", "homes/?from=1&size=1", token)).getAsJsonArray("homes").get(0).getAsJsonObject();
        // The empty county is stored as an empty string, not left out.
        assertEquals("{\"province\":\"湖北省\",\"city\":\"仙桃市\",\"county\":\"\"}", made.get("extra").toString());
        assertEquals("原来的家", defaultHome(token).get("name").getAsString());
    }

    static View row(Activity a, String name) {
        // The name label's parent is taken as the row that tap and longPress act on.
        return (View) find(a.getWindow().getDecorView(), name).getParent();
    }

    /** Job 5: rooms from the me tab; a new room with devices picked from the home's list and its "load more". */
    @Test
    public void addRoomFromMeTab() {
        String token = newUser("13800050007", "pw123456");
        String h = home(token, "房间之家");
        // Index 0 stays null, so uuids[i] is the device numbered i.
        String[] uuids = new String[8];
        for (int i = 1; i <= 7; i++) uuids[i] = device(token, "key-bluetooth", "灯" + i);
        room(token, h, "客厅", uuids[1]);
        Activity main = mainScreen(token);
        meTab(main);
        main.findViewById(R.id.ll_room_manager).performClick();
        RoomManagerActivity rooms = open(main, RoomManagerActivity.class);
        // Each room row shows its device count.
        waitUntil(() -> screenText(rooms).contains("客厅\n1个设备\n"));
        rooms.findViewById(R.id.tv_menu).performClick();
        AddRoomActivity add = open(rooms, AddRoomActivity.class);
        add.findViewById(R.id.tv_room_kitchen).performClick();
        Intent intent = next(add, RoomSettingActivity.class);
        // A preset room passes type room_add, the room name and the home id.
        assertEquals("room_add 厨房 " + h, intent.getStringExtra("type") + " " + intent.getStringExtra("room_name") + " " + intent.getStringExtra("home_id"));
        RoomSettingActivity setting = Robolectric.buildActivity(RoomSettingActivity.class, intent).setup().get();
        // The first load of the home's devices reaches the fifth device but not the sixth.
        waitUntil(() -> screenText(setting).contains("灯5"));
        assertFalse(screenText(setting).contains("灯6"));
        tap(row(setting, "灯2"));
        tap(row(setting, "灯1")); // ticked here, unticked in the longer list
        TextView more = (TextView) find(setting.getWindow().getDecorView(), "加载更多设备");
        more.performClick();
        // Load more brings the sixth and seventh devices and changes the link to its finished
        // text.
        waitUntil(() -> screenText(setting).contains("灯6") && more.getText().toString().equals("全部加载完成"));
        tap(row(setting, "灯1"));
        View seventh = row(setting, "灯7");
        seventh.requestRectangleOnScreen(new Rect(0, 0, seventh.getWidth(), seventh.getHeight()), true); // scrolled to
        waitUntil(() -> seventh.getGlobalVisibleRect(new Rect()));
        tap(seventh);
        setting.findViewById(R.id.tv_menu).performClick();
        assertEquals(h, next(setting, RoomManagerActivity.class).getStringExtra("home_id"));
        List<String> log = server.log();
        // The last logged request is the room creation; its devices are the second and seventh, in
        // the order they were ticked.
        assertTrue(log.get(log.size() - 1), log.get(log.size() - 1).endsWith("name=厨房 devices=[\"" + uuids[2] + "\",\"" + uuids[7] + "\"]"));

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // opened offline: the home's devices never come
        RoomSettingActivity early = Robolectric.buildActivity(RoomSettingActivity.class, intent).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Saving with the device list never loaded still returns to the room manager with the home
        // id.
        early.findViewById(R.id.tv_menu).performClick();
        assertEquals(h, next(early, RoomManagerActivity.class).getStringExtra("home_id"));
    }

    /** Job 5: a room's devices come preselected; saved with one less; then the room is deleted. */
    @Test
    public void editAndDeleteRoom() {
        String token = newUser("13800050008", "pw123456");
        String h = home(token, "编辑之家");
        String a = device(token, "key-bluetooth", "灯A"), b = device(token, "key-bluetooth", "灯B");
        device(token, "key-bluetooth", "灯C");
        room(token, h, "主卧", a, b);
        keepSession(token);
        RoomManagerActivity rooms = Robolectric.buildActivity(RoomManagerActivity.class,
                new Intent().putExtra("home_id", h)).setup().get(); // as the me tab sends it
        // Two devices are put in the room at set-up, so its row reads two devices.
        waitUntil(() -> screenText(rooms).contains("主卧\n2个设备\n"));
        tap(row(rooms, "主卧"));
        Intent intent = next(rooms, RoomSettingActivity.class);
        assertEquals("room_setting", intent.getStringExtra("type"));
        RoomSettingActivity setting = Robolectric.buildActivity(RoomSettingActivity.class, intent).setup().get();
        waitUntil(() -> screenText(setting).contains("灯C"));
        // The room's two devices start ticked and the third does not.
        assertEquals("true true false", row(setting, "灯A").findViewById(R.id.iv_checkBox).isSelected() + " "
                + row(setting, "灯B").findViewById(R.id.iv_checkBox).isSelected() + " "
                + row(setting, "灯C").findViewById(R.id.iv_checkBox).isSelected());
        // Unticking B leaves one device for the save.
        tap(row(setting, "灯B"));
        setting.findViewById(R.id.tv_menu).performClick();
        waitUntil(setting::isFinishing);
        assertEquals("修改成功", toast());
        // After the save the server counts one device in the room.
        assertEquals(1, json(call("GET", "homes/" + h + "/rooms", token)).getAsJsonArray("rooms").get(0).getAsJsonObject()
                .get("device_count").getAsInt());

        // The room manager is still built underneath, so the long press goes to the same screen,
        // whose list must drop the room.
        longPress(row(rooms, "主卧"));
        // Confirms the delete dialog by its button label.
        click(ShadowDialog.getLatestDialog(), "是");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !screenText(rooms).contains("主卧"));
        assertEquals(0, json(call("GET", "homes/" + h + "/rooms", token)).getAsJsonArray("rooms").size());
    }

    /** The stand-in's answers to okgoGetHomes and okgoDeleteHome, which no screen calls yet. */
    @Test
    public void getAndDeleteHome() {
        String token = newUser("13800050009", "pw123456");
        String first = home(token, "甲"), second = home(token, "乙");
        keepSession(token);
        Activity any = Robolectric.buildActivity(AddHomeActivity.class).setup().get();
        String[] got = new String[2];
        // Each listener writes its own slot, so the wait needs both answers whatever order they
        // come in.
        ApiUtils.getInstance().okgoGetHomes(any, token, second, listener(got, 0));
        ApiUtils.getInstance().okgoDeleteHome(any, token, first, listener(got, 1));
        waitUntil(() -> got[0] != null && got[1] != null);
        assertEquals("乙", json(got[0]).getAsJsonObject("home").get("name").getAsString());
        assertEquals("OK", json(got[1]).get("result").getAsString());
        assertEquals(second, defaultHome(token).get("id").getAsString()); // the default passes to the home left
    }

    static ApiResultListener listener(String[] got, int i) {
        return new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                got[i] = response.body();
            }

            @Override
            public void onError(Response<String> response) {
                // An error is stored with its HTTP code, so an assertion on the body shows what
                // failed.
                got[i] = "error " + response.code();
            }
        };
    }

    static View findPicker(View v) {
        // Depth-first walk; returns the first NumberPicker found, or null if there is none.
        if (v instanceof NumberPicker) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** As a turn of the wheel: the value changes and the picker tells its listener. */
    static void choose(NumberPicker picker, int value) {
        // Calls NumberPicker's hidden setValueInternal with notify set to true, so the
        // value-change listener runs as it would after a scroll; plain setValue passes false and
        // does not notify.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
