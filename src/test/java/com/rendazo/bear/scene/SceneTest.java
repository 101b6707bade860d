/*
 * Robolectric tests for the scenes and linkages of one home, driven from the scene tab of
 * MainActivity. Before each test a fresh user, home and one "key-other" device are made through
 * the backend, and stored() can seed scene_linkage records directly. The UI helpers walk screens
 * in a fixed pattern: click a button, find the started intent with next(), build that screen with
 * open(), then pass its result back with answer(). Each test checks its outcome through toasts,
 * on-screen text and the backend's list endpoint, and backToMain reloads the tab pages between
 * steps.
 */
package com.rendazo.bear.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.scene.AddDeviceStateActivity;
import com.rendazo.bear.activities.scene.AddSceneOrLinkageActivity;
import com.rendazo.bear.activities.scene.AddThemeActivity;
import com.rendazo.bear.activities.scene.CreateSceneActivity;
import com.rendazo.bear.activities.scene.SetDeviceStateActivity;
import com.rendazo.bear.activities.scene.UpdateSceneNameActivity;
import com.rendazo.bear.activities.scene.linkages.CreateOrUpdateLinkageActivity;
import com.rendazo.bear.beans.SceneLinkageBean;
import com.rendazo.bear.utils.ApiUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: scenes and linkages of the default home, from the scene tab, against the backend stand-in. */
public class SceneTest extends AppTestBase {
    /**
     * Pre-incremented for each test, so the first test's phone is "13800080001" and its device
     * token is "panel-1".
     */
    private static int count;
    /**
     * Filled by user() before each test: the session token, the home id and the uuid of the one
     * device.
     */
    private String token, home, uuid;
    /**
     * Kept so that backToMain can pause and resume the same MainActivity instance.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void user() {
        token = newUser(String.format("1380008%04d", ++count), "secret1");
        // The home id is read from the "home" object of the creation response.
        home = field(call("POST", "homes", token, "name", "我的家"), "home").get("id").getAsString();
        uuid = field(call("POST", "devices", token, "device_token", "panel-" + count, "device_key", "key-other"), "device")
                .get("uuid").getAsString();
    }

    private static JsonObject field(String body, String key) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject(key);
    }

    /**
     * Builds a one-element JSON array holding a switch action on this test's device. For example,
     * target("打开", "ON") gives [{"name":"打开","method":"switch","data":"ON","uuid":...}].
     */
    private String target(String name, String data) {
        return "[{\"name\":\"" + name + "\",\"method\":\"switch\",\"data\":\"" + data + "\",\"uuid\":\"" + uuid
                + "\",\"device_name\":\"智能面板\",\"device_icon\":\"icons/key-other.png\"}]";
    }

    private String trigger() {
        // The anchored regex strips only the outer brackets, so source_info is a single object
        // rather than an array.
        return target("已打开", "ON").replaceAll("^\\[|\\]$", "");
    }

    private String stored(String type, String name, String sourceInfo) {
        // Every stored record gets the same cover and the single target "打开"/ON. Scenes pass the
        // text "null" as sourceInfo. The method returns the new record's id.
        return field(call("POST", "scene_linkages/" + home, token, "type", type, "name", name, "cover", "themes/home",
                "source_info", sourceInfo, "targets", target("打开", "ON")), "scene_linkage").get("id").getAsString();
    }

    /** Start as a user would: a kept session, the launcher, then the scene tab of MainActivity. */
    private MainActivity sceneTab() {
        keepSession(token);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Clicking rb_scene switches MainActivity to the scene tab.
        main.get().findViewById(R.id.rb_scene).performClick();
        return main.get();
    }

    /** Back from a screen it opened: the tab pages reload on resume. */
    private void backToMain() {
        // Pausing and then resuming triggers the same reload that returning from another screen
        // would.
        main.pause().resume();
    }

    private static Intent next(Activity from, Class<?> cls) {
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())));
        assertTrue("no " + cls.getSimpleName() + " started", i != null);
        return i;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** Hands a picked screen's result back to the screen that asked for it. */
    private static void answer(Activity asker, Activity picker) {
        // The picker must have called finish. Its own starting intent is passed back, so
        // receiveResult can match the request the asker made.
        assertTrue(picker.isFinishing());
        shadowOf(asker).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        // Rows are added after loading, so the test waits until at least the given number of
        // children are laid out.
        waitUntil(() -> a.findViewById(id) != null && ((RecyclerView) a.findViewById(id)).getChildCount() >= rows);
        return a.findViewById(id);
    }

    /** A finger tap (or long press) on child view id of row pos. */
    private static void touch(RecyclerView rv, int pos, int id, boolean longPress) {
        View v = rv.findViewHolderForLayoutPosition(pos).itemView.findViewById(id);
        int[] a = new int[2], b = new int[2];
        v.getLocationInWindow(a);
        rv.getLocationInWindow(b);
        // Finds the child's centre in RecyclerView coordinates. For example, a 200x80 child at
        // window (100, 400) in a list at (0, 300) gives x=200, y=340.
        float x = a[0] - b[0] + v.getWidth() / 2f, y = a[1] - b[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A real down/up gesture sent through the list, unlike performClick, reaches the row's
        // touch and long-press handling.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advances the looper clock one second before the up event, which is past the
            // platform's long-press timeout, so the press counts as a long press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on a button; the looper then runs, as between two taps of a finger (ButterKnife lets one click through per frame). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs posted work, so the next click in the same test is not swallowed as a second click
        // within one frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void shows(Activity a, String text) {
        try {
            waitUntil(() -> screenText(a).contains(text));
        } catch (AssertionError e) {
            // When the wait times out, the error is rethrown with the full screen text to show
            // what was there instead.
            throw new AssertionError(text + " not in:\n" + screenText(a));
        }
    }

    /** Picks the panel's first state in AddDeviceStateActivity → SetDeviceStateActivity and hands it back. */
    private static void pickState(Activity editor, int addId) {
        click(editor, addId);
        AddDeviceStateActivity devices = open(editor, AddDeviceStateActivity.class);
        // Taps the first device row, which opens the state picker.
        list(devices, R.id.rv_device_list, 1).getChildAt(0).performClick();
        SetDeviceStateActivity states = open(devices, SetDeviceStateActivity.class);
        touch(list(states, R.id.rv_status, 1), 0, R.id.tv_device_state, false);
        // Order matters: the device picker must receive the chosen state before it can hand the
        // result back to the editor.
        answer(devices, states);
        answer(editor, devices);
    }

    private static void name(Activity editor, String name) {
        click(editor, R.id.tv_name);
        UpdateSceneNameActivity naming = open(editor, UpdateSceneNameActivity.class);
        ((EditText) naming.findViewById(R.id.et_text)).setText(name);
        click(naming, R.id.btn_confirm);
        answer(editor, naming);
    }

    private static void cover(Activity editor) {
        click(editor, R.id.ll_theme);
        AddThemeActivity themes = open(editor, AddThemeActivity.class);
        // Picks the first theme in the list.
        touch(list(themes, R.id.rv_theme, 1), 0, R.id.iv_theme, false);
        answer(editor, themes);
    }

    private static void save(Activity editor) {
        // tv_menu is the editor's save action. Each save either toasts what is missing or stores
        // the record.
        click(editor, R.id.tv_menu);
    }

    private String list(String type) {
        // Returns the raw JSON list of this home's records of the given type.
        return call("GET", "scene_linkage_list/" + home + "?type=" + type, token);
    }

    @Test
    public void sceneListShowsAndRunsAScene() {
        stored("scene", "回家模式", "null");
        MainActivity m = sceneTab();
        RecyclerView rv = list(m, R.id.rv_scenario, 1);
        // A row shows the name, then a count of its targets on the next line; one stored target
        // gives "1个设备".
        shows(m, "回家模式\n1个设备");
        TextView name = rv.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.tv_scene_name);
        // The name view must have room: a non-zero width and all of the text on one line.
        assertTrue("the name has no room", name.getWidth() > 0 && name.getLineCount() == 1);
        touch(rv, 0, R.id.cl_item, false);
        toast("执行成功");
        // Running the scene applied its single target, switch ON, to the device on the backend.
        assertTrue(call("GET", "devices/" + uuid, token).contains("\"switch\":\"ON\""));
    }

    @Test
    public void linkageSwitchIsSavedAndShownAfterReload() {
        String id = stored("linkage", "开门亮灯", trigger());
        MainActivity m = sceneTab();
        SwitchButton sb = (SwitchButton) list(m, R.id.rv_linkage, 1).getChildAt(0).findViewById(R.id.sb_linkage);
        assertTrue(sb.isChecked());
        // A stored linkage starts checked. Clicking the switch must write status OFF to the
        // backend, and after the reload the row must show it unchecked.
        sb.performClick();
        waitUntil(() -> list("linkage").contains("\"status\":\"OFF\""));
        backToMain();
        waitUntil(() -> !((SwitchButton) list(m, R.id.rv_linkage, 1).getChildAt(0).findViewById(R.id.sb_linkage)).isChecked());
        // okGoGetSceneLinkages, which no screen calls: one linkage in the shape SceneLinkageBean reads.
        String[] got = new String[1];
        // Called directly, with the callback storing the body in a one-slot array that the wait
        // below polls.
        ApiUtils.getInstance().okGoGetSceneLinkages(m, token, home, id, new com.rendazo.bear.interfaces.ApiResultListener() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                got[0] = response.body();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
            }
        });
        waitUntil(() -> got[0] != null);
        // The record is parsed with Gson, so the JSON field names must match SceneLinkageBean's
        // getters.
        SceneLinkageBean bean = new com.google.gson.Gson().fromJson(field(got[0], "scene_linkage"), SceneLinkageBean.class);
        assertEquals("OFF", bean.getStatus());
        assertEquals("已打开", bean.getExtra().getSource_info().getName());
        assertEquals(uuid, bean.getExtra().getTargets().get(0).getUuid());
    }

    @Test
    public void createSceneFromTheAddButton() {
        MainActivity m = sceneTab();
        waitUntil(() -> m.findViewById(R.id.rv_scenario) != null);
        click(m, R.id.iv_add);
        AddSceneOrLinkageActivity choice = open(m, AddSceneOrLinkageActivity.class);
        click(choice, R.id.tv_add_scene);
        CreateOrUpdateLinkageActivity editor = open(choice, CreateOrUpdateLinkageActivity.class);
        // Each save reports the first missing part, in this order: targets, then name, then cover.
        // Only after all three does it create the scene and finish the editor.
        save(editor);
        toast("请添加执行设备");
        pickState(editor, R.id.tv_add_linkage);
        save(editor);
        toast("请为该执行模式命名");
        name(editor, "起床");
        save(editor);
        toast("请为该执行模式选择主题");
        cover(editor);
        save(editor);
        toast("创建成功");
        assertTrue(editor.isFinishing());
        backToMain();
        shows(m, "起床\n1个设备");
        assertTrue(list("scene").contains("\"name\":\"打开\""));
    }

    @Test
    public void createLinkageWithTriggerAndTarget() {
        MainActivity m = sceneTab();
        waitUntil(() -> m.findViewById(R.id.rv_linkage) != null);
        click(m, R.id.iv_add);
        AddSceneOrLinkageActivity choice = open(m, AddSceneOrLinkageActivity.class);
        click(choice, R.id.tv_add_linkage);
        CreateOrUpdateLinkageActivity editor = open(choice, CreateOrUpdateLinkageActivity.class);
        // tv_add_linkage adds a target and tv_add_scene adds the trigger. Saving with a target,
        // name and cover but no trigger is refused.
        pickState(editor, R.id.tv_add_linkage);
        name(editor, "开门亮灯");
        cover(editor);
        save(editor);
        toast("请添加触发联动设备");
        pickState(editor, R.id.tv_add_scene);
        save(editor);
        toast("创建成功");
        backToMain();
        shows(m, "开门亮灯");
        String body = list("linkage");
        // The trigger is stored as a single source_info object and the target as the first element
        // of targets.
        assertTrue(body, body.contains("\"source_info\":{\"name\":\"已打开\"") && body.contains("\"targets\":[{\"name\":\"打开\""));
    }

    @Test
    public void editSceneAndLinkageFromTheirLists() {
        stored("scene", "回家模式", "null");
        stored("linkage", "开门亮灯", trigger());
        MainActivity m = sceneTab();
        // Scene rows open the editor from their iv_more view, while linkage rows open it from the
        // whole ll_item.
        touch(list(m, R.id.rv_scenario, 1), 0, R.id.iv_more, false);
        CreateOrUpdateLinkageActivity editor = open(m, CreateOrUpdateLinkageActivity.class);
        shows(editor, "回家模式");
        shows(editor, "智能面板\n打开");
        name(editor, "到家");
        save(editor);
        toast("修改成功");
        // The editor finished after saving, so the tab's lists are still present and can be tapped
        // directly.
        touch(list(m, R.id.rv_linkage, 1), 0, R.id.ll_item, false);
        editor = open(m, CreateOrUpdateLinkageActivity.class);
        shows(editor, "开门亮灯");
        shows(editor, "智能面板\n已打开");
        name(editor, "进门");
        save(editor);
        toast("修改成功");
        backToMain();
        shows(m, "到家\n1个设备");
        shows(m, "进门");
    }

    @Test
    public void deleteASceneAndALinkage() {
        stored("scene", "回家模式", "null");
        stored("linkage", "开门亮灯", trigger());
        MainActivity m = sceneTab();
        touch(list(m, R.id.rv_scenario, 1), 0, R.id.iv_more, false);
        CreateOrUpdateLinkageActivity editor = open(m, CreateOrUpdateLinkageActivity.class);
        click(editor, R.id.tv_linkage_delete);
        confirm();
        toast("删除成功");
        touch(list(m, R.id.rv_linkage, 1), 0, R.id.ll_item, false);
        editor = open(m, CreateOrUpdateLinkageActivity.class);
        click(editor, R.id.tv_linkage_delete);
        confirm();
        toast("删除成功");
        backToMain();
        // Both backend lists must come back empty ("[]") before the rows are checked.
        waitUntil(() -> list("scene").contains("[]") && list("linkage").contains("[]"));
        waitUntil(() -> ((RecyclerView) m.findViewById(R.id.rv_scenario)).getChildCount() == 0
                && ((RecyclerView) m.findViewById(R.id.rv_linkage)).getChildCount() == 0);
    }

    /** No screen starts CreateSceneActivity (the add button leads to the fuller editor); started as a caller would, it makes a scene. */
    @Test
    public void createSceneActivityMakesAScene() {
        // No login flow runs here, so the session is kept first and home_id is given as an extra.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateSceneActivity.class).putExtra("home_id", home);
        keepSession(token);
        CreateSceneActivity editor = Robolectric.buildActivity(CreateSceneActivity.class, start).setup().get();
        save(editor);
        toast("请添加执行联动设备");
        pickState(editor, R.id.tv_add_linkage);
        name(editor, "起床");
        cover(editor);
        save(editor);
        toast("创建成功");
        String body = list("scene");
        assertTrue(body, body.contains("\"name\":\"起床\"") && body.contains("\"targets\":[{\"name\":\"打开\""));
    }

    /** Stored without targets (an empty list or none): the list shows them, and the editor takes a new target. */
    @Test
    public void scenesAndLinkagesWithoutTargetsAreShownAndEdited() {
        // Three records: one with an empty targets array, one with no targets field and a linkage
        // with a trigger only. Both scenes must show a count of 0.
        call("POST", "scene_linkages/" + home, token, "type", "scene", "name", "空场景", "cover", "themes/home", "targets", "[]");
        call("POST", "scene_linkages/" + home, token, "type", "scene", "name", "无任务", "cover", "themes/home");
        call("POST", "scene_linkages/" + home, token, "type", "linkage", "name", "开门", "cover", "themes/home", "source_info", trigger());
        MainActivity m = sceneTab();
        shows(m, "空场景\n0个设备");
        shows(m, "无任务\n0个设备");
        touch(list(m, R.id.rv_linkage, 1), 0, R.id.ll_item, false);
        CreateOrUpdateLinkageActivity editor = open(m, CreateOrUpdateLinkageActivity.class);
        // The editor accepts a new target for a linkage that had none, and saving updates it.
        pickState(editor, R.id.tv_add_linkage);
        save(editor);
        toast("修改成功");
        assertTrue(list("linkage").contains("\"targets\":[{\"name\":\"打开\""));
    }

    /** The dialog's "确认" button. */
    private static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = null;
        // Scans the dialog's touchable views for a TextView reading "确认". If there are several,
        // the last one wins; if there is none, ok stays null and the click fails the test.
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) ok = v;
        }
        ok.performClick();
    }

    @Test
    public void longPressRemovesTriggerAndTargetFromTheDraft() {
        stored("linkage", "开门亮灯", trigger());
        MainActivity m = sceneTab();
        touch(list(m, R.id.rv_linkage, 1), 0, R.id.ll_item, false);
        CreateOrUpdateLinkageActivity editor = open(m, CreateOrUpdateLinkageActivity.class);
        // The trigger row lives in rv_scene and the target row in rv_linkage; each needs a long
        // press to open the menu.
        touch(list(editor, R.id.rv_scene, 1), 0, R.id.ll_item, true);
        delete();
        touch(list(editor, R.id.rv_linkage, 1), 0, R.id.ll_item, true);
        delete();
        String text = screenText(editor);
        assertFalse(text, text.contains("智能面板"));
        // With both rows removed, the editor falls back to its add prompts.
        assertTrue(text, text.contains("添加条件") && text.contains("添加任务"));
        save(editor);
        // With both the trigger and the target gone, the trigger message is the one that appears.
        toast("请添加触发联动设备");
    }

    /** The long-press menu's "删除". */
    private static void delete() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu list is either a ListView with id android.R.id.list inside the popup's content,
        // or the content view itself.
        android.widget.ListView menu = popup.getContentView().findViewById(android.R.id.list) != null
                ? popup.getContentView().findViewById(android.R.id.list) : (android.widget.ListView) popup.getContentView();
        // Clicks the first item and then idles the looper, so the removal takes effect before the
        // next step.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
