/*
 * Checks the gateway screen against the server: its sub-device and message lists, the big arm and
 * disarm button, joining a new zigbee sensor, empty lists, and the sub-devices' alarm switches on
 * the defense screen. Set-up goes through the user and sub-device steps of GatewaySteps. Each test
 * then opens the gateway as a user would and compares screen text, drawables and private flags
 * with the device meta the server keeps. joinWithCandidate waits in the server log for the join
 * screen's open request before adding a candidate, so the candidate arrives after joining is open.
 */
package com.rendazo.bear.gateways;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.gateways.GatewayAddDeviceActivity;
import com.rendazo.bear.activities.indexs.gateways.GatewayConfigDeviceActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the gateway, its zigbee sub-devices and their alarm switches. */
public class GatewayTest extends GatewaySteps {
    @Test
    public void gatewayShowsSubDevicesAndMessages() {
        userWithGateway("1380009");
        subDevice("门磁");
        // Arming and then disarming the gateway gives the two messages the lists expect.
        call("POST", "device/gateway/" + gateway + "/set/", token, "action", "ON");
        call("POST", "device/gateway/" + gateway + "/set/", token, "action", "OFF");
        GatewayActivity gw = openGateway();
        RecyclerView devices = gw.findViewById(R.id.rv_gateway_item), messages = gw.findViewById(R.id.rv_message);
        // Waits for one sub-device row and two message rows.
        waitUntil(() -> count(devices) == 1 && count(messages) == 2);
        click(gw, R.id.ll_relevance_device);
        assertEquals(View.VISIBLE, gw.findViewById(R.id.cl_dialog_device).getVisibility());
        // The decor view is laid out so the dialog's rows exist before the screen text is read.
        layout(gw.getWindow().getDecorView());
        assertTrue(screenText(gw).contains("门磁"));
        click(gw, R.id.tv_close);
        click(gw, R.id.tv_message);
        assertEquals(View.VISIBLE, gw.findViewById(R.id.cl_dialog_message).getVisibility());
        RecyclerView panel = gw.findViewById(R.id.rv_dialog_message);
        assertEquals(2, count(panel));
        layout(gw.getWindow().getDecorView());
        String screen = screenText(gw);
        // Each message line pairs the device name with a state; the last check rules out the name
        // appearing twice on one line.
        assertTrue(screen, screen.contains("智能网关 已撤防") && screen.contains("智能网关 已布防") && !screen.contains("智能网关 智能网关"));
    }

    @Test
    public void bigButtonArmsAndDisarms() {
        userWithGateway("1380009");
        GatewayActivity gw = openGateway();
        // The room panel starts with the closed drawable.
        assertEquals(R.drawable.icon_bg_close, background(gw));
        click(gw, R.id.iv_bg);
        // The click sends the arm request; once the wave view runs, the drawable and the stored
        // warn value are checked.
        waitUntil(() -> waving(gw));
        assertEquals(R.drawable.icon_bg_open, background(gw));
        assertEquals("ON", meta(gateway).get("warn").getAsString());
        click(gw, R.id.iv_bg);
        waitUntil(() -> !waving(gw));
        assertEquals(R.drawable.icon_bg_close, background(gw));
        assertEquals("OFF", meta(gateway).get("warn").getAsString());
    }

    /** Opens the join screen from the gateway and lets the gateway find one sensor. */
    private ActivityController<GatewayConfigDeviceActivity> joinWithCandidate(GatewayActivity gw) {
        click(gw, R.id.ll_add_device);
        ActivityController<GatewayConfigDeviceActivity> config =
                Robolectric.buildActivity(GatewayConfigDeviceActivity.class, next(gw, GatewayConfigDeviceActivity.class)).setup();
        // Waits until the log holds an rpc to this gateway carrying "true", the join screen's
        // request to open joining, before adding the candidate.
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains(gateway + "/rpc") && l.contains("\"true\"")));
        server.addZigbeeCandidate(gateway, "zb-new" + phone, "key-zigbee", "人体感应", "icons/pir.png");
        // One row appears once the join screen has picked up the candidate.
        waitUntil(() -> count(config.get().findViewById(R.id.rv_device_list)) == 1);
        return config;
    }

    @Test
    public void addZigbeeSubDevice() {
        userWithGateway("1380009");
        GatewayActivity gw = openGateway();
        ActivityController<GatewayConfigDeviceActivity> config = joinWithCandidate(gw);
        RecyclerView found = config.get().findViewById(R.id.rv_device_list);
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item).performClick();
        Intent add = next(config.get(), GatewayAddDeviceActivity.class);
        // Choosing a candidate finishes the join screen; destroying it must then send permit_join
        // false.
        assertTrue(config.get().isFinishing());
        config.destroy();
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains("permit_join") && l.contains("false")));

        Activity adding = Robolectric.buildActivity(GatewayAddDeviceActivity.class, add).setup().get();
        waitUntil(() -> "设备创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main clock 1.5 seconds after the success toast; only then is the gateway
        // screen started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        GatewayActivity back = Robolectric.buildActivity(GatewayActivity.class, next(adding, GatewayActivity.class)).setup().get();
        RecyclerView devices = back.findViewById(R.id.rv_gateway_item);
        waitUntil(() -> count(devices) == 1);
        click(back, R.id.ll_relevance_device);
        layout(back.getWindow().getDecorView());
        assertTrue(screenText(back).contains("人体感应"));
    }

    @Test
    public void sensorAddedElsewhereSaysSo() {
        userWithGateway("1380009");
        GatewayActivity gw = openGateway();
        ActivityController<GatewayConfigDeviceActivity> config = joinWithCandidate(gw);
        RecyclerView found = config.get().findViewById(R.id.rv_device_list);
        // added meanwhile on another phone: the gateway lists it no more, its row stays
        call("POST", "devices/", token, "device_token", "zb-new" + phone, "device_key", "key-zigbee");
        // Reads the join screen's private mDeviceList, which empties once the gateway no longer
        // lists the sensor.
        waitUntil(() -> ((java.util.List<?>) field(config.get(), "mDeviceList")).isEmpty());
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item).performClick();
        Intent add = next(config.get(), GatewayAddDeviceActivity.class);
        config.destroy();
        Activity adding = Robolectric.buildActivity(GatewayAddDeviceActivity.class, add).setup().get();
        waitUntil(adding::isFinishing);
        // Adding a sensor that already exists ends with that toast and the add screen finishing.
        assertEquals("设备已存在", ShadowToast.getTextOfLatestToast());

        // left before the gateway answered that joining is open: nothing keeps polling
        click(gw, R.id.ll_add_device);
        // The screen is created and destroyed at once, before any answer can arrive.
        ActivityController<GatewayConfigDeviceActivity> left =
                Robolectric.buildActivity(GatewayConfigDeviceActivity.class, next(gw, GatewayConfigDeviceActivity.class)).create().destroy();
        // The count of four covers the rpc calls made by both join screens.
        waitUntil(() -> server.log().stream().filter(l -> l.contains(gateway + "/rpc")).count() == 4);
        click(gw, R.id.iv_bg);
        waitUntil(() -> waving(gw)); // answered after both
        // The arm answer is used as a marker: by then the left screen's answers have been handled,
        // and its isPolling flag must be false.
        assertEquals(false, field(left.get(), "isPolling"));
    }

    @Test
    public void nullListsShowAsNone() {
        userWithGateway("1380009");
        // Primes the server so the first device and message list answers carry null instead of
        // arrays.
        server.answerNext("devices/gateway/" + gateway, "{\"devices\":null}");
        server.answerNext("devices/gateway/" + gateway + "/message", "{\"message\":null}");
        GatewayActivity gw = openGateway();
        waitUntil(() -> gw.findViewById(R.id.tv_message_null).getVisibility() == View.VISIBLE);
        click(gw, R.id.ll_relevance_device);
        // With no devices, the related-devices entry shows a toast instead of the dialog.
        assertEquals("暂无设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subDeviceAlarmSwitches() {
        userWithGateway("1380009");
        String door = subDevice("门磁");
        GatewayActivity gw = openGateway();
        Activity defense = defense(gw).get();
        RecyclerView list = defense.findViewById(R.id.rv_list);
        waitUntil(() -> count(list) == 1);
        // Checking the switch sends the alarm state, and the door sensor's warn becomes ON on the
        // server.
        switchOf(list, 0).setChecked(true);
        waitUntil(() -> "ON".equals(meta(door).get("warn").getAsString()));

        // A new defense screen for the same gateway must show the stored state as checked.
        RecyclerView again = defense(gw).get().findViewById(R.id.rv_list);
        waitUntil(() -> count(again) == 1);
        assertTrue(switchOf(again, 0).isChecked());
        switchOf(again, 0).setChecked(false);
        waitUntil(() -> "OFF".equals(meta(door).get("warn").getAsString()));
    }

    @Test
    public void failedSwitchGoesBackAndRebindSendsNothing() {
        userWithGateway("1380009");
        String door = subDevice("门磁");
        subDevice("烟感");
        // The door sensor is armed on the server before the screen opens, so the two rows bind
        // with different states.
        call("POST", "device/gateway/" + door + "/set/", token, "action", "ON");
        Activity defense = defense(openGateway()).get();
        RecyclerView list = defense.findViewById(R.id.rv_list);
        waitUntil(() -> count(list) == 2);
        // Log size before any change; later checks compare against it.
        int writes = server.log().size();

        // a row bound again for another device sends nothing
        java.util.Collections.reverse(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        waitUntil(() -> true);
        // The message lists the new log entries, if there are any.
        assertEquals(server.log().subList(writes, server.log().size()).toString(), writes, server.log().size());

        // a failed request puts the switch back, with no opposite request
        // the smoke sensor was removed on another phone: the backend no longer knows it (404)
        SwitchButton smoke = switchOf(list, 0);
        // Index 1 of the gateway's sub-devices is deleted; after the reverse, row 0 shows that
        // device.
        call("DELETE", "devices/" + obj(call("GET", "devices/gateway/" + gateway, token))
                .getAsJsonArray("devices").get(1).getAsJsonObject().get("uuid").getAsString(), token);
        // Clears earlier toasts so only this failure's toast can match.
        ShadowToast.reset();
        smoke.setChecked(true);
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(smoke.isChecked());
        // Two new entries: the delete made here and the refused switch request.
        assertEquals(writes + 2, server.log().size());
    }
}
