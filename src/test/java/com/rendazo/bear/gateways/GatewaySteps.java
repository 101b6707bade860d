/*
 * Shared steps for the gateway tests: making a user who owns a home and a gateway, joining zigbee
 * sub-devices, walking from login to the gateway screen, and reading views, drawables and private
 * fields of the screens under test. The static phone, token and gateway fields are set by
 * userWithGateway and read by the other steps, so each test calls it first. Lists are laid out at
 * a fixed size before row holders are looked up.
 */
package com.rendazo.bear.gateways;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceDefenseActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of issue 9's jobs: a new user with a gateway, the way from the start to its screens (phones 1380009xxxx). */
public abstract class GatewaySteps extends AppTestBase {
    /**
     * Goes up by one with every userWithGateway call; steps and tests add it to phone numbers and
     * device tokens to keep them unique within a run.
     */
    static int phone;
    /**
     * Session token of the latest user and uuid of that user's gateway; each userWithGateway call
     * replaces both.
     */
    static String token, gateway;

    /** A new user with a gateway, signed in earlier. */
    static void userWithGateway(String prefix) {
        // With prefix 1380009 and phone 0 the number is 13800091000, and phone becomes 1.
        token = newUser(prefix + (1000 + phone++), "pw123456");
        call("POST", "homes/", token, "name", "我的家");
        // phone has already gone up, so the gateway token uses the new value: gw-13800091 in the
        // example above.
        gateway = obj(call("POST", "devices/", token, "device_token", "gw-" + prefix + phone, "device_key", "key-gateway"))
                .getAsJsonObject("device").get("uuid").getAsString();
        keepSession(token);
    }

    /** A zigbee sub-device joined to the gateway (set-up through the stand-in's routes); returns its uuid. */
    static String subDevice(String name) {
        // Joining is opened through the gateway's rpc route before the candidate is added, and
        // closed again once the sub-device is registered, so no join is left open for later steps.
        call("POST", "devices/" + gateway + "/rpc/", token, "data", "{\"method\":\"config/permit_join\",\"message\":\"true\"}");
        server.addZigbeeCandidate(gateway, "zb-" + name + phone, "key-zigbee", name, "icons/door.png");
        String uuid = obj(call("POST", "devices/", token, "device_token", "zb-" + name + phone, "device_key", "key-zigbee"))
                .getAsJsonObject("device").get("uuid").getAsString();
        call("POST", "devices/" + gateway + "/rpc/", token, "data", "{\"method\":\"config/permit_join\",\"message\":\"false\"}");
        return uuid;
    }

    static JsonObject obj(String json) {
        // Throws if the text is not a JSON object.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static JsonObject meta(String uuid) {
        // Each call asks the server again, so the meta reflects the latest writes.
        return obj(call("GET", "devices/" + uuid, token)).getAsJsonObject("device").getAsJsonObject("meta");
    }

    /** Start -> main screen -> home tab -> tap the gateway. */
    static GatewayActivity openGateway() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a kept session the login screen starts MainActivity, and that intent is used to
        // build the main screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda store the list it found, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // Waits both for the list view to exist and for its rows to load.
        waitUntil(() -> (list[0] = main.findViewById(R.id.rv_device_list)) != null && count(list[0]) > 0);
        layout(list[0]);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(GatewayActivity.class, next(main, GatewayActivity.class)).setup().get();
    }

    static Intent next(Activity activity, Class<?> screen) {
        // Takes the next started intent off the shadow's queue, so each intent can be read only
        // once; if nothing was started the compare throws on null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void layout(View view) {
        // Measures at exactly 1080 by 1920 pixels and lays out in that box, so child positions and
        // holders exist for the lookups that follow.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A tap once the previous one has settled (ButterKnife lets one click through per main-loop pass). */
    static void click(Activity activity, int id) {
        waitUntil(() -> true);
        activity.findViewById(id).performClick();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A finger tap on row `position` of a list whose rows answer through an item touch listener. */
    static void touchRow(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap lands at the centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static boolean waving(GatewayActivity activity) {
        try {
            // Reads the wave view's private mRunning flag by reflection; a missing field becomes
            // an AssertionError, so the test fails plainly.
            java.lang.reflect.Field f = activity.findViewById(R.id.wave_view).getClass().getDeclaredField("mRunning");
            f.setAccessible(true);
            return f.getBoolean(activity.findViewById(R.id.wave_view));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object of, String name) {
        try {
            // getDeclaredField only looks at the object's own class, not its superclasses.
            java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int background(GatewayActivity activity) {
        // Gives the resource id the room panel's background was created from, for comparison with
        // R.drawable ids.
        return shadowOf(activity.findViewById(R.id.cl_room).getBackground()).getCreatedFromResId();
    }

    /** Settings of the gateway -> 防区属性. */
    static ActivityController<DeviceDefenseActivity> defense(GatewayActivity gw) {
        // Goes through the gateway menu into settings and opens the defense entry; the controller
        // is returned after setup so callers can get the screen.
        click(gw, R.id.iv_menu);
        Activity setting = Robolectric.buildActivity(DeviceSettingActivity.class, next(gw, DeviceSettingActivity.class)).setup().get();
        click(setting, R.id.tv_defense_property);
        return Robolectric.buildActivity(DeviceDefenseActivity.class, next(setting, DeviceDefenseActivity.class)).setup();
    }

    static SwitchButton switchOf(RecyclerView list, int position) {
        layout(list);
        // Lays out first so the row at position has a holder, then returns that row's switch.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sb_device);
    }
}
