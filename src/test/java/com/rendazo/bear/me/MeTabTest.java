/*
 * Drives the profile, device, message, memo, help and feedback screens reached from MainActivity's
 * me tab, and checks the results both on screen and on the server. Each test starts from a kept
 * session through me(), then walks from screen to screen with open() and click(). Those helpers
 * idle the main looper so each started intent can be read back and rebuilt with Robolectric.
 * Server state is seeded and checked through call() and server, and replies that arrive later are
 * awaited with waitUntil. Lists are driven by real touch sequences: pull() drags a
 * SmartRefreshLayout and tap() presses the centre of a row.
 */
package com.rendazo.bear.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.codescanner.ScannerCodeActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BlueNoteActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.logins.ResetPasswdActivity;
import com.rendazo.bear.activities.mes.BlueNoteListActivity;
import com.rendazo.bear.activities.mes.MessageActivity;
import com.rendazo.bear.activities.mes.PersonalActivity;
import com.rendazo.bear.activities.mes.UpdateNameActivity;
import com.rendazo.bear.activities.mes.devices.DeviceManagerActivity;
import com.rendazo.bear.activities.mes.devices.MyDevicesActivity;
import com.rendazo.bear.activities.mes.helps.HelpActivity;
import com.rendazo.bear.activities.mes.helps.NetworkActivity;
import com.rendazo.bear.activities.mes.messages.MessageListActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.FeedbackBean;
import com.rendazo.bear.beans.MessageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's jobs, from a kept session through MainActivity's third tab, against the backend stand-in. */
public class MeTabTest extends AppTestBase {

    @Test
    public void profileShowsTheUser() {
        // The returned token is used twice: as the session handed to me() and as the auth for
        // direct calls to the server.
        String t = newUser("13800040001", "pw");
        // The profile is written on the server before the app opens, so the screen can only show
        // these values by loading them for the session.
        call("POST", "update_profile", t, "extra", "{\"nick_name\":\"小熊\",\"sex\":\"女\",\"birthday\":\"1990-05-01\"}");
        String s = screenText(open(me(t), R.id.ll_personal, PersonalActivity.class).get());
        // Passing s as the message puts the whole screen text into the failure report.
        assertTrue(s, s.contains("小熊\n") && s.contains("女\n") && s.contains("1990-05-01\n") && s.contains("13800040001\n"));
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        PersonalActivity p = open(me(newUser("13800040002", "pw")), R.id.ll_personal, PersonalActivity.class).get();
        // These are granted before the click, because the test expects the crop request to be
        // started at once, with no permission prompt first.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.findViewById(R.id.iv_user_photo).performClick(); // through AvatarUtils
        // The crop request is captured rather than run, so the test can run it by hand and feed
        // its result back under the same intent.
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File img = new File(p.getCacheDir(), "photo.png");
        // A blank 60x40 PNG in the cache is enough for the crop screen to decode as the picked
        // photo.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", img);
        // The crop screen started its own picker, and answering that picker with this file's Uri
        // plays the part of choosing a photo.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The crop screen's result code and intent are relayed to PersonalActivity under the
        // original request, which closes the for-result round trip.
        shadowOf(p).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        MyApp app = (MyApp) p.getApplication();
        // The upload is asynchronous, so the test waits for the server's answer to fill in the
        // avatar on the shared app user.
        waitUntil(() -> app.mUser.getExtra().getAvatar() != null);
        // The logged file name must start with cropped_, which shows that the crop output was
        // uploaded rather than photo.png.
        assertTrue(server.log().toString().contains("upload/avatar/ file=<file cropped_"));
        waitUntil(() -> { // Picasso hands finished loads over in 200 ms batches
            // Each pass moves the clock on by 250 ms, more than one batch window, before the
            // drawable is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) p.findViewById(R.id.iv_user_photo)).getDrawable() != null;
        });
    }

    @Test
    public void renameRefusesEmptyAndShowsTheNewName() {
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // show the renamed user.
        ActivityController<PersonalActivity> pc = open(me(newUser("13800040003", "pw")), R.id.ll_personal, PersonalActivity.class);
        UpdateNameActivity u = open(pc.get(), R.id.ll_name, UpdateNameActivity.class).get();
        // Confirming with an empty field must be refused with a toast before any request is made.
        click(u, R.id.btn_confirm);
        assertEquals("输入的昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) u.findViewById(R.id.et_text)).setText("熊大");
        click(u, R.id.btn_confirm);
        // The screen finishes only once the rename request has been answered, so the success toast
        // can be checked next.
        waitUntil(u::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        pc.pause().resume();
        assertTrue(screenText(pc.get()).contains("熊大\n"));
    }

    @Test
    public void sexAndBirthdayAreSavedAndShownAgain() {
        PersonalActivity p = open(me(newUser("13800040004", "pw")), R.id.ll_personal, PersonalActivity.class).get();
        click(p, R.id.ll_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_man).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        click(p, R.id.ll_birthday);
        // The dialog's tree is flattened parent-first, so its NumberPickers come out in layout
        // order.
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // The values are assigned to the pickers in the order they are found, which assumes year,
        // month, day; month 6 shows up as 06 in the saved 1995-06-15.
        int[] date = {1995, 6, 15};
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(date[i++]);
        }
        // The first Button in the tree is taken as the dialog's confirm button.
        views.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        MyApp app = (MyApp) p.getApplication();
        // Both saved fields must reach app.mUser before a fresh screen is built.
        waitUntil(() -> "男".equals(app.mUser.getExtra().getSex()) && "1995-06-15".equals(app.mUser.getExtra().getBirthday()));
        // The screen is built with no intent, so its text can only come from the stored user, not
        // from the earlier screen.
        String s = screenText(Robolectric.buildActivity(PersonalActivity.class).setup().get());
        assertTrue(s, s.contains("男\n") && s.contains("1995-06-15\n"));
    }

    @Test
    public void passwordChangeTakesEffectAtSignIn() {
        PersonalActivity p = open(me(newUser("13800040005", "old5")), R.id.ll_personal, PersonalActivity.class).get();
        ResetPasswdActivity r = open(p, R.id.tv_password, ResetPasswdActivity.class).get();
        ((EditText) r.findViewById(R.id.et_old_password)).setText("old5");
        ((EditText) r.findViewById(R.id.et_new_password)).setText("new5");
        click(r, R.id.btn_confirm);
        waitUntil(r::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Direct sign-in calls skip the UI: the old password must now fail and the new one must
        // return a token.
        assertTrue(call("POST", "signin/", null, "username", "13800040005", "passwd", "old5").contains("用户名或密码错误"));
        assertTrue(call("POST", "signin/", null, "username", "13800040005", "passwd", "new5").contains("token"));
    }

    @Test
    public void myDevicesArePagedOpenedAndDeleted() {
        String t = newUser("13800040006", "pw");
        call("POST", "homes", t, "name", "家");
        // There are 30 owned devices plus one shared below, 31 in all; the first load shows 30,
        // and only a load-more brings the 31st.
        for (int i = 0; i < 30; i++) call("POST", "devices", t, "device_token", "t4-" + i, "device_key", "key-bluetooth");
        String owner = newUser("13800040012", "pw"); // the last device is one shared with the user
        call("POST", "homes", owner, "name", "家");
        // The owner asks for a share link, and the response contains share= followed by the code.
        String uri = call("GET", "device/" + device(owner, "device_token", "t4-s", "device_key", "key-bluetooth") + "/share", owner);
        // (?s) lets . match across newlines, so the whole response collapses to the word
        // characters after share=; checking that code shares the device with t.
        call("POST", "device/share/" + uri.replaceAll("(?s).*share=(\\w+).*", "$1") + "/check", t);
        ActivityController<DeviceManagerActivity> dc = open(me(t), R.id.ll_device_manager, DeviceManagerActivity.class);
        RecyclerView rv = dc.get().findViewById(R.id.rv_devices_manager);
        waitUntil(() -> rv.getAdapter().getItemCount() == 30);
        // An upward pull at the end of the list asks for the next page.
        pull(dc.get().findViewById(R.id.srl_device_manager), rv, false);
        waitUntil(() -> rv.getAdapter().getItemCount() == 31);
        rv.scrollToPosition(30);
        // Idling lets the scroll finish, so the row at 30 is bound and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(30);
        TextView status = row.itemView.findViewById(R.id.tv_device_status);
        assertEquals("分享", status.getText().toString());
        // Scrolls up in 10 px steps, at most 300 of them, until this holder leaves position 30 and
        // is bound again at a valid position.
        for (int i = 0; i < 300 && (row.getAdapterPosition() == 30 || row.getAdapterPosition() < 0); i++) rv.scrollBy(0, -10);
        assertEquals("自有", status.getText().toString()); // the row scrolled away is reused for an owned device
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 opens MyDevicesActivity with the device as JSON in the bean extra; its uuid is
        // kept to check the deletion on the server.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(dc.get()).getNextStartedActivity();
        String uuid = JsonParser.parseString(next.getStringExtra("bean")).getAsJsonObject().get("uuid").getAsString();
        MyDevicesActivity m = Robolectric.buildActivity(MyDevicesActivity.class, next).setup().get();
        click(m, R.id.tv_menu);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        click(m, R.id.tv_delete_device);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        waitUntil(m::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Resuming reloads the list, which must drop back to 30 once the device is gone.
        dc.pause().resume();
        waitUntil(() -> rv.getAdapter().getItemCount() == 30);
        assertTrue(call("GET", "devices/" + uuid, t).contains("设备不存在"));
    }

    @Test
    public void scannedCodeOpensConnectGuideElseHardwareError() throws Exception {
        String t = newUser("13800040007", "pw");
        DeviceManagerActivity d = open(me(t), R.id.ll_device_manager, DeviceManagerActivity.class).get();
        // Without the camera permission the scanner would not be started from the menu.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(d, R.id.tv_menu);
        ShadowActivity.IntentForResult scan = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(ScannerCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The QR code holds the key-gateway device key, and 240 by 240 matches the image drawn
        // below.
        BitMatrix qr = new QRCodeWriter().encode("key-gateway", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Set modules become black pixels (0) and unset ones white (0xffffff), giving a frame the
        // scanner can decode.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
        File frame = new File(d.getCacheDir(), "qr.png");
        ImageIO.write(image, "png", frame);
        // The PNG path is set as a system property while the scanner runs; the finally block
        // clears it so later tests see no frame.
        System.setProperty("bear.camera.image", frame.getPath());
        try {
            ScannerCodeActivity s = Robolectric.buildActivity(ScannerCodeActivity.class, scan.intent).setup().get();
            waitUntil(s::isFinishing);
            // The scanner's result is relayed to the device manager under the original request.
            shadowOf(d).receiveResult(scan.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        } finally {
            System.clearProperty("bear.camera.image");
        }
        // A decoded key must open ConnectGuideActivity with the key passed on as device_key.
        Intent guide = shadowOf(d).getNextStartedActivity();
        assertEquals(ConnectGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("key-gateway", guide.getStringExtra("device_key"));
        // A second reply, with code 1 and an empty result string, must take the branch that shows
        // the hardware error toast.
        shadowOf(d).receiveResult(scan.intent, 1, new Intent().putExtra("result", ""));
        assertEquals("硬件识别错误:", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesRefreshLoadMoreAndOpenTheDevice() {
        String t = newUser("13800040008", "pw");
        call("POST", "homes", t, "name", "家");
        String uuid = device(t, "device_token", "t4-m", "device_key", "key-bluetooth");
        // Twelve warnings and one other message are added straight on the server for this user and
        // device.
        for (int i = 1; i <= 12; i++) server.addMessage("13800040008", uuid, "warning", "告警" + i, "内容" + i);
        server.addMessage("13800040008", uuid, "other", "通知1", "已布防");
        MessageActivity a = open(me(t), R.id.ll_message, MessageActivity.class).get();
        View warning = null, other = null;
        // Fragments are told apart by their type argument; any fragment that is not warning is
        // taken as the other list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if ("warning".equals(f.getArguments().getString("type"))) warning = f.getView();
            else other = f.getView();
        }
        RecyclerView rv = warning.findViewById(R.id.rv_message), rvOther = other.findViewById(R.id.rv_message);
        // Only the first page of 10 warnings loads at first, while the other list holds its single
        // message.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10 && rvOther.getAdapter().getItemCount() == 1);
        pull(warning.findViewById(R.id.srl_message), rv, false);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("告警12|告警1", titles(rv, 0) + "|" + titles(rv, 11)); // the next page is appended
        server.addMessage("13800040008", uuid, "warning", "告警13", "内容13");
        // A downward pull refreshes: the list goes back to one page of 10, and the newly added
        // 告警13 is on top.
        pull(warning.findViewById(R.id.srl_message), rv, true);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10 && titles(rv, 0).equals("告警13"));
        // Tapping a message opens MessageListActivity, carrying its title and deviceId.
        tap(rv, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("告警13", next.getStringExtra("title"));
        assertEquals(uuid, next.getStringExtra("deviceId"));
        MessageListActivity l = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        RecyclerView lrv = l.findViewById(R.id.rv_message_list);
        waitUntil(() -> lrv.getAdapter().getItemCount() == 10);
        pull(l.findViewById(R.id.srl_message_list), lrv, false);
        // The device list mixes both types: 13 warnings plus 1 other makes 14 after load-more, and
        // 通知1 sits second because it was added after 告警12 and before 告警13.
        waitUntil(() -> lrv.getAdapter().getItemCount() == 14);
        assertEquals("告警13|通知1|告警1", titles(lrv, 0) + "|" + titles(lrv, 1) + "|" + titles(lrv, 13));
    }

    @Test
    public void noteMemoIsEditedSavedAndShownOnReturn() {
        String t = newUser("13800040009", "pw");
        call("POST", "homes", t, "name", "家");
        // The note token and note key are what make this device appear in the memo list.
        String uuid = device(t, "device_token", "t4-n", "device_key", "key-bluetooth", "note_token", "n4-n", "note_key", "key-note");
        call("POST", "devices/" + uuid + "/meta", t, "meta", "{\"note_name\":\"钥匙\",\"phone\":\"13912345678\",\"note_info\":\"旧备忘\"}");
        ActivityController<BlueNoteListActivity> lc = open(me(t), R.id.ll_blue_note, BlueNoteListActivity.class);
        RecyclerView rv = lc.get().findViewById(R.id.rv_list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        tap(rv, 0);
        BlueNoteActivity n = Robolectric.buildActivity(BlueNoteActivity.class, shadowOf(lc.get()).getNextStartedActivity()).setup().get();
        // The phone is shown masked, keeping its first 3 and last 4 digits.
        assertEquals("139****5678", ((EditText) n.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) n.findViewById(R.id.et_note)).setText("新备忘");
        click(n, R.id.tv_menu);
        waitUntil(n::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String saved = call("GET", "devices/" + uuid, t); // the unedited phone is kept, not its masked form
        assertTrue(saved, saved.contains("\"phone\":\"13912345678\"") && saved.contains("新备忘"));
        assertFalse(saved, saved.contains("volume")); // the tag never had a volume, so the memo sends none
        lc.pause().resume();
        // Resuming reloads the list, and the reloaded row must carry the new memo in its meta.
        waitUntil(() -> "新备忘".equals(((DeviceBean) item(rv, 0)).getMeta().getNote_info()));
        tap(rv, 0);
        BlueNoteActivity again = Robolectric.buildActivity(BlueNoteActivity.class, shadowOf(lc.get()).getNextStartedActivity()).setup().get();
        assertEquals("新备忘", ((EditText) again.findViewById(R.id.et_note)).getText().toString());
    }

    @Test
    public void everyHelpEntryOpensItsPage() {
        HelpActivity h = open(me(newUser("13800040010", "pw")), R.id.ll_help, HelpActivity.class).get();
        // getNextStartedActivity consumes each intent, so every pass checks only the screen
        // started by its own click.
        for (int id : new int[]{R.id.tv_app_help, R.id.tv_device_help, R.id.tv_device_network, R.id.tv_order_help}) {
            click(h, id);
            assertEquals(NetworkActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void feedbackUploadAndDeviceCallsAreAnswered() throws Exception {
        String t = newUser("13800040011", "pw");
        call("POST", "homes", t, "name", "家");
        String uuid = device(t, "device_token", "t4-f", "device_key", "key-bluetooth");
        Activity a = me(t);
        List<String> bodies = new ArrayList<>();
        // The listener records each reply body, or "error " plus the HTTP code, in arrival order;
        // the size of the list shows how many calls have been answered.
        ApiResultListener keep = new ApiResultListener() {
            public void onSuccess(Response<String> response) {
                bodies.add(response.body());
            }

            public void onError(Response<String> response) {
                bodies.add("error " + response.code());
            }
        };
        File shot = new File(a.getCacheDir(), "feed.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", shot);
        // The upload reply is JSON with a file field, which the feedback below refers to.
        ApiUtils.getInstance().okgoPostUploadFeed(a, t, shot.getPath(), keep);
        waitUntil(() -> bodies.size() == 1);
        FeedbackBean feedback = new FeedbackBean();
        feedback.setContent("无法联网");
        feedback.setPhone("13800040011");
        feedback.setFile(JsonParser.parseString(bodies.get(0)).getAsJsonObject().get("file").getAsString());
        ApiUtils.getInstance().okgoPostFeedback(a, t, feedback, keep);
        waitUntil(() -> bodies.size() == 2);
        ApiUtils.getInstance().okgoGetDevice(a, t, uuid, keep);
        waitUntil(() -> bodies.size() == 3);
        // Index 1 is the feedback reply and index 2 is the device record, which must carry the
        // same uuid.
        assertTrue(bodies.get(1).contains("\"result\":\"OK\"") && bodies.get(2).contains("\"uuid\":\"" + uuid + "\""));
        // The server log must show the feedback's form fields, including the file name that came
        // back from the upload.
        assertTrue(server.log().toString().contains("content=无法联网 phone=13800040011 file=" + feedback.getFile()));
    }

    // ------------------------------------------------------------ helpers

    /** Signed in earlier, the app is started from the icon and the me tab is chosen. */
    private static MainActivity me(String token) {
        // The token is kept before launch, so LoginActivity is expected to forward straight to
        // MainActivity; the next line reads the intent it started.
        keepSession(token);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        MyApp app = (MyApp) main.getApplication();
        // The user is loaded asynchronously, and the tab's screens need it before they are opened.
        waitUntil(() -> app.mUser != null);
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Intents started during launch are cleared, so open() sees only the intent from its own
        // click.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Clicks the view, asserts which screen was started, and returns that screen already built and
     * set up from the same intent.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the next main-loop pass
        a.findViewById(id).performClick();
        // A second idle runs the work the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects v and then its children, depth-first and parent-first, into out and returns out.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static Object item(RecyclerView rv, int position) {
        // Reads the adapter's backing data directly, so it works even for rows that are not laid
        // out.
        return ((BaseQuickAdapter) rv.getAdapter()).getData().get(position);
    }

    private static String titles(RecyclerView rv, int position) {
        return ((MessageBean) item(rv, position)).getTitle();
    }

    /** A device added to the user's home (set-up); returns its uuid. */
    private static String device(String token, String... form) {
        // The create reply has the form {"device":{"uuid":...}}, and only the uuid is returned.
        return JsonParser.parseString(call("POST", "devices", token, form)).getAsJsonObject()
                .getAsJsonObject("device").get("uuid").getAsString();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and the meta state is 0, with no modifier
        // keys.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is returned to the pool once it has been dispatched.
        e.recycle();
    }

    /** A finger tap on the row at the position. */
    private static void tap(RecyclerView rv, int position) {
        // Scrolling and idling make sure the holder exists, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // Left and top are relative to the RecyclerView, so this is the row's centre in the
        // coordinates the touch is sent in.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // Down and up go through the RecyclerView's own touch handling, so the adapter's item
        // click listener fires, not just the row's performClick.
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pull on the list: down at its top refreshes, up at its end loads more. */
    private static void pull(SmartRefreshLayout srl, RecyclerView rv, boolean down) {
        // Scrolls to the first row for a refresh or the last row for a load-more, so the layout
        // treats the drag as happening at that edge.
        rv.scrollToPosition(down ? 0 : rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With a height of 800, a load-more drags from 790 to 190, and a refresh drags from 10 to
        // 610.
        float from = down ? 10 : srl.getHeight() - 10, to = down ? from + 600 : from - 600;
        touch(srl, MotionEvent.ACTION_DOWN, 20, from);
        // Four equal steps; for the load-more example the moves land at 640, 490, 340 and 190.
        for (int i = 1; i <= 4; i++) touch(srl, MotionEvent.ACTION_MOVE, 20, from + (to - from) * i / 4);
        touch(srl, MotionEvent.ACTION_UP, 20, to);
        // Idling runs the refresh or load-more callbacks that the release triggered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
