package com.rendazo.bear;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;
import com.rendazo.bear.utils.SuperAppUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per JVM and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServers() {
        // The host's part: a phone has its native-library folder, which Robolectric leaves unset.
        SoLoader.setInTestMode();
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("bear.api", server.apiBase());
            System.setProperty("bear.map", "http://127.0.0.1:" + server.port());
            // the gateway's set-up page and the AirKiss broadcast: free ports here, where the device stand-ins listen
            System.setProperty("bear.device", "http://127.0.0.1:" + freePort() + "/");
            System.setProperty("bear.airkiss", "127.0.0.1:" + freePort());
            // the download and image hosts: the stand-in's file host
            String files = "http://127.0.0.1:" + server.port() + "/files";
            System.setProperty("bear.files", files + "/apps/");
            System.setProperty("bear.cloud", files);
            System.setProperty("bear.images", files + "/");
            System.setProperty("bear.icons", files + "/");
            System.setProperty("bear.covers", files + "/");
            System.setProperty("bear.covers.legacy", files + "/");
            System.setProperty("bear.avatar", files + "/avatar/");
        }
    }

    /**
     * The host's part: a phone creates the content providers the manifest declares (Picasso's) with the app, and
     * ButterKnife's click gate, reopened by a main-loop task that Robolectric drops between tests, starts open.
     */
    @Before
    public void host() throws ReflectiveOperationException {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.rendazo.bear.com.squareup.picasso");
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new account made through the stand-in's own routes (SMS code, sign-up, sign-in); returns its token. */
    protected static String newUser(String phone, String passwd) {
        call("POST", "send_sms/", null, "phone", phone, "template", "register");
        call("POST", "signup", null, "username", phone, "passwd", passwd, "code", server.lastSmsCode(phone));
        return JsonParser.parseString(call("POST", "signin/", null, "username", phone, "passwd", passwd))
                .getAsJsonObject().get("token").getAsString();
    }

    /** A session kept from an earlier sign-in, as the app finds it when started again. */
    protected static void keepSession(String token) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SuperAppUtils.getInstance().sharedPreferencesSaveString(app, "token", token);
        app.mToken = token;
    }

    /** One request to the backend stand-in (test set-up), form fields as name/value pairs; returns the body. */
    protected static String call(String method, String path, String token, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.apiBase() + path)
                .method(method, method.equals("GET") ? null : body.build());
        if (token != null) {
            request.header("X-REQUEST-TOKEN", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // frames come with the clock, as on a phone
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees on the activity's screen, in order. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
