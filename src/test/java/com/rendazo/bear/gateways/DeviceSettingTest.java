/*
 * Drives the device settings screen for a gateway, a Bluetooth device, a dog-type device and a
 * device of no known type, and checks both what the screens show and what the server stores
 * afterwards. Each test first calls userWithGateway from GatewaySteps, which sets the shared
 * static token, gateway and phone fields. It then reaches settings either the long way, through
 * login, main and gateway screens (gatewaySettings), or straight from a device bean (settingsOf).
 * Sub-screens are built from the intents their parent recorded, and deliver passes each finished
 * screen's result back up, so screens open and close in the order a user would move through them.
 */
package com.rendazo.bear.gateways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kyleduo.switchbutton.SwitchButton;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.JjDogResetActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceHomeActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceRoomActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.activities.indexs.gateways.ShareDeviceActivity;
import com.rendazo.bear.activities.indexs.gateways.UpdateDeviceInfoActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: device settings for each type. */
public class DeviceSettingTest extends GatewaySteps {

    /** Gateway screen -> 设置. */
    static DeviceSettingActivity gatewaySettings() {
        GatewayActivity gw = openGateway();
        click(gw, R.id.iv_menu);
        // The intent GatewayActivity recorded is reused, so settings gets the extras the menu tap
        // put in; next fails the test if the tap started any other screen.
        return Robolectric.buildActivity(DeviceSettingActivity.class, next(gw, DeviceSettingActivity.class)).setup().get();
    }

    /** Settings as the Bluetooth or panel screen opens them: the device's bean as the home tab lists it. */
    static DeviceSettingActivity settingsOf(String key, String deviceToken) {
        // Registers a new device for the current user and turns the returned device object back
        // into JSON text for the bean extra. Callers append phone to the device token so each
        // test's token differs.
        String bean = obj(call("POST", "devices/", token, "device_token", deviceToken, "device_key", key)).get("device").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    /** Delivers the result `from` finished with to the screen that started it. */
    static void deliver(Activity to, Intent started, Activity from) {
        // A result read from a screen that has not finished would not be the one it chose, so the
        // test stops here first.
        assertTrue(from.isFinishing());
        // receiveResult calls the parent's onActivityResult for the request the started intent was
        // launched with, passing the child's result code and result intent.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static String text(Activity activity, int id) {
        // Casting to TextView also covers EditText and Button ids, since both extend it; an id
        // missing from the screen throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void renameDevice() {
        // Each test signs in a new user whose phone number starts with this prefix; the phone
        // counter makes the rest of the number unique.
        userWithGateway("1380009");
        DeviceSettingActivity setting = gatewaySettings();
        click(setting, R.id.ll_device_info);
        Intent started = next(setting, UpdateDeviceInfoActivity.class);
        Activity rename = Robolectric.buildActivity(UpdateDeviceInfoActivity.class, started).setup().get();
        // The rename screen opens with the gateway's current name already in the field.
        assertEquals("智能网关", text(rename, R.id.et_device_name));
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("客厅网关");
        click(rename, R.id.btn_save);
        // Saving is answered asynchronously, so the test waits for the screen to finish before
        // passing its result back.
        waitUntil(rename::isFinishing);
        // The new name must reach both places: the settings screen through the result, and the
        // device meta on the server.
        deliver(setting, started, rename);
        assertEquals("客厅网关", text(setting, R.id.tv_device_name));
        assertEquals("客厅网关", meta(gateway).get("name").getAsString());
    }

    @Test
    public void moveToAnotherRoomTicksAndShowsIt() {
        userWithGateway("1380009");
        // Rooms are made under the user's default home; the gateway is put in the first, and a
        // second room gives the room list two rows.
        String home = obj(call("GET", "homes/use/default", token)).getAsJsonObject("home").get("id").getAsString();
        String hall = obj(call("POST", "homes/" + home + "/rooms/", token, "name", "客厅")).getAsJsonObject("room").get("id").getAsString();
        call("POST", "homes/" + home + "/rooms/", token, "name", "卧室");
        call("POST", "devices/" + gateway + "/room/", token, "room_id", hall);
        DeviceSettingActivity setting = gatewaySettings();
        assertEquals("客厅", text(setting, R.id.tv_room));
        click(setting, R.id.ll_device_room);
        Intent toHomes = next(setting, DeviceHomeActivity.class);
        Activity homes = Robolectric.buildActivity(DeviceHomeActivity.class, toHomes).setup().get();
        RecyclerView homeList = homes.findViewById(R.id.rv_list);
        // One home is expected because userWithGateway created exactly one.
        waitUntil(() -> count(homeList) == 1);
        touchRow(homeList, 0);
        Intent toRooms = next(homes, DeviceRoomActivity.class);
        Activity rooms = Robolectric.buildActivity(DeviceRoomActivity.class, toRooms).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.rv_list);
        waitUntil(() -> count(roomList) == 2);
        // The first room, which holds the gateway, starts ticked.
        assertEquals("[true, false]", ticks(roomList));
        touchRow(roomList, 1);
        // Touching the second row moves the device on the server; the ticks change once that
        // answer arrives.
        waitUntil(() -> "[false, true]".equals(ticks(roomList)));
        assertEquals("卧室", obj(call("GET", "devices/" + gateway, token)).getAsJsonObject("device").get("room_name").getAsString());
        // Results go back in the reverse order of opening, rooms to homes and then homes to
        // settings, which then shows the new room.
        click(rooms, R.id.tv_menu);
        deliver(homes, toRooms, rooms);
        deliver(setting, toHomes, homes);
        assertEquals("卧室", text(setting, R.id.tv_room));
    }

    static String ticks(RecyclerView list) {
        // Lays the list out first so every row has a view holder; without it
        // findViewHolderForAdapterPosition returns null and the loop throws.
        layout(list);
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            ticks.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_checkBox).isSelected());
        }
        // List.toString gives text such as [true, false], which the tests compare as strings.
        return ticks.toString();
    }

    @Test
    public void shareShowsQrTheScannerAccepts() throws Exception {
        userWithGateway("1380009");
        DeviceSettingActivity setting = gatewaySettings();
        click(setting, R.id.tv_share_gateway);
        Activity share = Robolectric.buildActivity(ShareDeviceActivity.class, next(setting, ShareDeviceActivity.class)).setup().get();
        ImageView qr = share.findViewById(R.id.iv_share_code);
        waitUntil(() -> qr.getDrawable() != null);
        // The bitmap is read back pixel by pixel and decoded with ZXing, so the test checks what a
        // scanner would read, not the string the screen encoded.
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // what AddDevicesClassifyActivity's parser needs: 21 characters or more, not "ys7", a "share" parameter
        assertTrue(code, code.length() > 21 && !code.startsWith("ys7"));
        // The share key is the share query parameter of the decoded link.
        String key = Uri.parse(code).getQueryParameter("share");
        // 5000 plus phone keeps the friend's number apart from userWithGateway's 1000-plus-phone
        // numbers; the friend gets a home of its own before checking the key.
        String friend = newUser("1380009" + (5000 + phone++), "pw123456");
        call("POST", "homes/", friend, "name", "朋友家");
        // The server answers OK when the second user checks the key.
        assertEquals("OK", obj(call("POST", "device/share/" + key + "/check/", friend)).get("result").getAsString());
    }

    @Test
    public void bluetoothSettingsKeepTheirChoiceAndDelete() {
        userWithGateway("1380009");
        SuperAppUtils.getInstance().sharedPreferencesSaveString(RuntimeEnvironment.getApplication(), "bell_name", "铃声一");
        // The Bluetooth device gets a MAC-style token ending in the current phone counter.
        DeviceSettingActivity setting = settingsOf("key-bluetooth", "AA:BB:CC:00:09:0" + phone);
        click(setting, R.id.ll_click_listener);
        // The row click opens a popup; Robolectric keeps the latest popup shown so its choice can
        // be clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_recording).performClick();
        assertEquals("录音", text(setting, R.id.tv_click_type));
        // the settings snapshot is read back under the key it was saved with
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, setting.getIntent()).setup().get();
        assertEquals("录音", text(again, R.id.tv_click_type));

        // Delete asks for confirmation in an RxDialogSureCancel, and clicking its sure view
        // confirms.
        click(again, R.id.tv_delete_device);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        waitUntil(again::isFinishing);
        // After deletion the screen finishes and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Only the gateway should be left, so the device total is one.
        assertEquals(0, obj(call("GET", "devices", token)).get("total").getAsInt() - 1);
    }

    @Test
    public void dogCityVolumePlayerAndReset() {
        userWithGateway("1380009");
        DeviceSettingActivity setting = settingsOf("key-dog", "dog-" + phone);
        // Index 1 is taken because the gateway was registered before the dog device.
        String dog = obj(call("GET", "devices", token)).getAsJsonArray("devices").get(1).getAsJsonObject().get("uuid").getAsString();
        // the device refuses the first save: the city can be picked again
        server.answerNext("devices/" + dog + "/rpc", "{\"result\":\"FAIL\"}");
        // The whole pick runs inside waitUntil. Each pass clicks the city row, confirms the picker
        // as it opens and checks the label, so a refused save just leads to another pass.
        waitUntil(() -> {
            click(setting, R.id.ll_device_city);
            Dialog picker = ShadowDialog.getLatestDialog();
            // findButton searches the dialog's view tree by the button's label.
            findButton(picker.getWindow().getDecorView(), "确定").performClick();
            return "北京".equals(text(setting, R.id.tv_city));
        });
        click(setting, R.id.ll_device_volume);
        // The volume row opens a popup, and its high choice is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_high).performClick();
        waitUntil(() -> "高".equals(text(setting, R.id.tv_volume)));
        SwitchButton player = setting.findViewById(R.id.sb_player);
        assertTrue(player.isChecked());
        // Unchecking the switch is enough to send the change; the meta's player field is read back
        // as text.
        player.setChecked(false);
        waitUntil(() -> "false".equals(meta(dog).get("player").getAsString()));
        JsonObject meta = meta(dog);
        assertEquals("北京", meta.get("city").getAsString());
        // The high choice is stored as 100 in the meta, while the screen shows the label.
        assertEquals(100, meta.get("volume").getAsInt());

        // A second screen built from the device as the server now returns it must show all three
        // saved settings.
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, new Intent(setting, DeviceSettingActivity.class)
                .putExtra("bean", obj(call("GET", "devices/" + dog, token)).get("device").toString())).setup().get();
        assertEquals("北京\n高\nfalse", text(again, R.id.tv_city) + "\n" + text(again, R.id.tv_volume) + "\n"
                + ((SwitchButton) again.findViewById(R.id.sb_player)).isChecked());
        click(again, R.id.tv_reset_network_gateway);
        // For this device the reset entry opens JjDogResetActivity with device_type dog.
        assertEquals("dog", next(again, JjDogResetActivity.class).getStringExtra("device_type"));
    }

    static Button findButton(android.view.View view, String label) {
        // Walks the tree depth first and returns the first Button whose text equals label; if none
        // matches it returns null, and the later performClick throws.
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((android.view.ViewGroup) view).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void gatewayResetOpensTheGuide() {
        userWithGateway("1380009");
        DeviceSettingActivity setting = gatewaySettings();
        click(setting, R.id.tv_reset_network_gateway);
        Intent guide = next(setting, ConnectGuideActivity.class);
        // Reset opens the guide with the gateway's key, its type and reset set to true;
        // getBooleanExtra's default of false would show if reset were missing.
        assertEquals("key-gateway gateway true", guide.getStringExtra("device_key") + " "
                + guide.getStringExtra("device_type") + " " + guide.getBooleanExtra("reset", false));
        // A settings screen that is left lets go of the event bus.
        ActivityController<DeviceSettingActivity> left = Robolectric.buildActivity(DeviceSettingActivity.class, setting.getIntent()).setup();
        left.destroy();
        // destroy runs onDestroy, after which the screen must no longer be registered on the
        // default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(left.get()));
    }

    @Test
    public void nullHomesAndUntypedDeviceReset() {
        userWithGateway("1380009");
        DeviceSettingActivity setting = gatewaySettings();
        // The server is primed so the next homes request gets a null list; the homes screen must
        // then show its empty view.
        server.answerNext("homes", "{\"homes\":null}");
        click(setting, R.id.ll_device_room);
        Activity homes = Robolectric.buildActivity(DeviceHomeActivity.class, next(setting, DeviceHomeActivity.class)).setup().get();
        waitUntil(() -> homes.findViewById(R.id.tv_null).getVisibility() == android.view.View.VISIBLE);

        // A device whose key maps to no known type still gets a reset entry that opens the connect
        // guide; next fails if any other screen opens.
        DeviceSettingActivity legacy = settingsOf("key-legacy", "legacy-" + phone);
        click(legacy, R.id.tv_reset_network_gateway);
        next(legacy, ConnectGuideActivity.class);
    }

    /** Calls of this area that no screen makes yet, each answered by the stand-in. */
    @Test
    public void uncalledDeviceRoutes() {
        userWithGateway("1380009");
        Activity setting = gatewaySettings();
        List<String> bodies = new ArrayList<>();
        // Both outcomes add one entry, so the wait for three entries ends however each call goes.
        ApiResultListener keep = new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                bodies.add(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                bodies.add("error");
            }
        };
        // The message setting is checked through the gateway's meta on the server.
        ApiUtils.getInstance().okgoPostUpdateDeviceMessageInfo(setting, token, gateway, "ON", keep);
        ApiUtils.getInstance().okGoGetAppsData(setting, token, "key-zigbee", keep);
        ApiUtils.getInstance().okGoGetProductsCode(setting, token, "102", keep);
        waitUntil(() -> bodies.size() == 3);
        assertEquals("ON", meta(gateway).get("message").getAsString());
        String all = String.join("\n", bodies);
        // The bodies are joined, so the check passes whichever call returned the zigbee type and
        // the sensor name.
        assertTrue(all, all.contains("\"type\":\"zigbee\"") && all.contains("门磁传感器"));
    }
}
