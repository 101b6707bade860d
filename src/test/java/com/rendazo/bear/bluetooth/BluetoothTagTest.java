package com.rendazo.bear.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.esptouch.BlueListActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BluetoothActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.servers.BluetoothService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.com.heaton.blelibrary.ble.StandInTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth tags: the stand-in tags, BluetoothService as MyApp starts it, and the tag screens. */
public class BluetoothTagTest extends AppTestBase {
    static final String ITAG = "AA:10:00:00:00:01", TT = "AA:10:00:00:00:02";
    private static int n;
    private BluetoothService service;

    @BeforeClass
    public static void mapHost() {
        System.setProperty("bear.map", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void phone() {
        tags("iTAG," + ITAG + ",80;T+T," + TT + ",9;Band,AA:10:00:00:00:03,70");
        System.setProperty("bear.location", "31.2304,121.4737,人民广场附近");
        StandInTag.WRITES.clear();
        // The phone has Bluetooth LE, switched on.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // MyApp.onCreate started the service; run it as the phone would.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(BluetoothService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BluetoothService.class, started).create().get();
    }

    @After
    public void forget() throws Exception {
        // Neither the service nor the screens unregister from EventBus: start the next test with a fresh bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field reading = BluetoothService.class.getDeclaredField("isReading");
        reading.setAccessible(true);
        reading.set(service, false);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The tags in range (a fresh spec each time, so tags gone out of range come back). */
    static void tags(String spec) {
        System.setProperty("bear.ble.tags", spec + ";" + n++);
    }

    /** A new user with a home, signed in earlier; with the iTAG registered when tagged. */
    static String user(boolean tagged) {
        String token = newUser("1380010" + (1000 + n++), "pw123456");
        call("POST", "homes/", token, "name", "我的家");
        if (tagged) call("POST", "devices/", token, "device_token", ITAG, "device_key", "key-bluetooth");
        keepSession(token);
        return token;
    }

    /** Start -> main screen -> home tab. */
    static RecyclerView homeTab(int devices) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_device_list);
        waitUntil(() -> list.getAdapter().getItemCount() == devices);
        return list;
    }

    /** Home tab -> the tag's screen, connected through the service. */
    static BluetoothActivity tagScreen() {
        RecyclerView list = homeTab(1);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity main = (Activity) list.getContext();
        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(screen, R.id.tv_blue_state).equals("已连接"));
        return screen;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A finger on a row of a list whose rows answer touches (tap, or hold for a long press). */
    static void touch(RecyclerView list, int position, boolean hold) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pairTag() {
        String token = user(false);
        Activity guide = Robolectric.buildActivity(ConnectGuideActivity.class,
                new Intent(app(), ConnectGuideActivity.class).putExtra("device_key", "key-bluetooth")).setup().get();
        waitUntil(() -> guide.findViewById(R.id.btn_next).isEnabled());
        guide.findViewById(R.id.btn_next).performClick();
        BlueListActivity pairing = Robolectric.buildActivity(BlueListActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        RecyclerView list = pairing.findViewById(R.id.rv_blue_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(screenText(pairing).contains("iTAG\n未配对\nT+T\n未配对"));

        // A second T+T comes near; pulling to refresh scans again.
        tags("iTAG," + ITAG + ",80;T+T," + TT + ",9;T+T,AA:10:00:00:00:04,60");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ((SmartRefreshLayout) pairing.findViewById(R.id.srl_blue)).autoRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        touch(list, 0, false);
        waitUntil(() -> shadowOf(pairing).getNextStartedActivity() != null || pairing.isFinishing());
        assertTrue(server.log().toString().contains("device_token=" + ITAG));
    }
}
