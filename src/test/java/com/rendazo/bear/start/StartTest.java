/*
 * Drives the start, registration, sign-in, password-reset, tab and sign-out screens under
 * Robolectric against the server held by the base class. Each test checks the toasts, the next
 * started activity, and the token kept both in shared preferences under "token" and in the
 * application's mToken. Helpers build LoginActivity from the package's launch intent, type into
 * fields, and tap, then pump the looper until a toast appears or the screen finishes. Most tests
 * first create a user with newUser, then either sign in through the screen or give the token to
 * keepSession before opening MainActivity. The last test calls the ApiUtils sign-in methods
 * directly, with a listener that collects the replies in the order they arrive.
 */
package com.rendazo.bear.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.model.Response;
import com.rendazo.bear.AppTestBase;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.logins.ResetPasswdActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.servers.BluetoothService;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.SuperAppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: start, sign-in and the main tabs, as a new user meets them (phones 1380003xxxx). */
public class StartTest extends AppTestBase {
    /**
     * Casts the Robolectric application to MyApp so tests can read its mToken and mUser fields.
     */
    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the token saved under the "token" key. Tests compare it with app().mToken to check
     * that the two copies agree, and expect null after a failed sign-in or a sign-out.
     */
    private static String savedToken() {
        return SuperAppUtils.getInstance().sharedPreferencesGetString(app(), "token");
    }

    /**
     * Builds LoginActivity from the package's launch intent and runs setup, so the screen is
     * created, started and resumed as on a fresh app start.
     */
    private static Activity login() {
        return Robolectric.buildActivity(LoginActivity.class,
                app().getPackageManager().getLaunchIntentForPackage("com.rendazo.bear")).setup().get();
    }

    /**
     * Sets the text directly on the view; the cast fails with ClassCastException if the id does
     * not name an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps and waits for the toast or the next screen the tap leads to. */
    private static void tap(Activity activity, int id) {
        // Clearing the toasts first means the wait below can only end on a toast raised by this
        // tap, not on an older one.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || activity.isFinishing());
    }

    private static Class<?> next(Activity activity) {
        // Takes the next started activity off the shadow's queue, so a second call returns the one
        // after it. Returns null when nothing was started or the intent has no component.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the class named in the intent so it can be compared with a class literal; an
            // unknown name becomes an AssertionError that fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in through a new login screen and requires that MainActivity is started next; callers
     * check the tokens afterwards.
     */
    private static void signIn(String phone, String passwd) {
        Activity login = login();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, passwd);
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class, next(login));
    }

    private static MainActivity main() {
        // Built without an intent, MainActivity depends on a token already set by signIn or
        // keepSession.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartsWholeAndStartsBluetoothService() {
        // The application starts BluetoothService on launch, so it is the first service recorded
        // on the shadow application.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(BluetoothService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCode() {
        Activity login = login();
        login.findViewById(R.id.tv_register).performClick();
        waitUntil(() -> true); // ButterKnife takes the next tap once the main looper has run
        type(login, R.id.et_phone, "13800030001");
        // The code is sent only when the toast confirms it; the server records it, so lastSmsCode
        // returns the code this screen asked for.
        tap(login, R.id.tv_send_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, server.lastSmsCode("13800030001"));
        type(login, R.id.et_password, "pw1");
        // With a code entered, the login button registers. The second tap below signs in with the
        // new account.
        tap(login, R.id.btn_login);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class, next(login));
        // Registering and then signing in must leave the token both saved and in mToken.
        assertNotNull(savedToken());
        assertEquals(savedToken(), app().mToken);
    }

    @Test
    public void signInByPassword() {
        // newUser creates the account on the server outside the screens, so only the sign-in path
        // goes through the UI.
        newUser("13800030002", "pw2");
        signIn("13800030002", "pw2");
        assertEquals(savedToken(), app().mToken);
        assertNotNull(app().mToken);
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStays() {
        newUser("13800030003", "pw3");
        Activity login = login();
        type(login, R.id.et_phone, "13800030003");
        type(login, R.id.et_password, "bad");
        tap(login, R.id.btn_login);
        // The toast shows the server's message for a bad password. The screen stays open, starts
        // nothing and saves no token.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(next(login));
        assertNull(savedToken());
    }

    @Test
    public void emptyFieldIsRefused() {
        // Counting the server log before the tap shows that the empty password is refused on the
        // phone, with no request sent.
        int writes = server.log().size();
        Activity login = login();
        type(login, R.id.et_phone, "13800030004");
        tap(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(writes, server.log().size());
        assertNull(next(login));
    }

    @Test
    public void restartKeepsSession() {
        String token = newUser("13800030005", "pw5");
        // The token is saved as a previous session would leave it. LoginActivity is then built
        // without the launch intent, and it must go straight to MainActivity and load the token
        // into mToken.
        SuperAppUtils.getInstance().sharedPreferencesSaveString(app(), "token", token);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class, next(login));
        assertEquals(token, app().mToken);
    }

    @Test
    public void mainLoadsUserSetsPushTagAndShowsDefaultHome() {
        String token = newUser("13800030006", "pw6");
        // A home created before sign-in must be the one MainActivity shows by default.
        call("POST", "homes/", token, "name", "Lakeside", "province", "P", "city", "C", "county", "D");
        signIn("13800030006", "pw6");
        MainActivity main = main();
        // Waits until the user is loaded and the home's name is on screen; after that the user id
        // must be among the push tags.
        waitUntil(() -> app().mUser != null && screenText(main).contains("Lakeside"));
        assertTrue(JPushInterface.getTags().contains(app().mUser.getId()));
    }

    @Test
    public void switchingTabsKeepsFragmentsAndColoursStatusBar() {
        // keepSession sets the token without the login screen, so MainActivity opens already
        // signed in.
        keepSession(newUser("13800030007", "pw7"));
        MainActivity main = main();
        // The home fragment is kept so the test can check later that it is shown again rather than
        // replaced.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);
        main.findViewById(R.id.rb_me).performClick();
        waitUntil(() -> true);
        // The me tab colours the status bar with me_status_bar; going back to home sets it to
        // white again.
        assertEquals(ContextCompat.getColor(main, R.color.me_status_bar), main.getWindow().getStatusBarColor());
        // The fragments are copied after the me tab opens. After visiting scene and home, the same
        // instances must remain, and exactly three must be added, one per tab visited.
        List<Fragment> added = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        main.findViewById(R.id.rb_scene).performClick();
        main.findViewById(R.id.rb_home).performClick();
        waitUntil(() -> true);
        assertEquals(ContextCompat.getColor(main, R.color.white), main.getWindow().getStatusBarColor());
        assertTrue(main.getSupportFragmentManager().getFragments().containsAll(added));
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(home.isVisible());
    }

    @Test
    public void backTwiceExits() {
        keepSession(newUser("13800030008", "pw8"));
        MainActivity main = main();
        // The first back press only shows a toast and leaves the activity open.
        main.onBackPressed();
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Two seconds of looper time end the window in which a second press would exit, so the
        // next press only shows the toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Pressed inside the window opened by the previous press, this one finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Running the clock on lets any delayed task posted by the last press run before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void resetForgottenPasswordThenSignInWithNewOne() {
        newUser("13800030009", "old9");
        Activity login = login();
        login.findViewById(R.id.tv_forget).performClick();
        // The forgot link must start ResetPasswdActivity; the same intent is then used to build
        // that screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswdActivity.class, classOf(intent));
        Activity reset = Robolectric.buildActivity(ResetPasswdActivity.class, intent).setup().get();
        type(reset, R.id.et_phone, "13800030009");
        tap(reset, R.id.tv_send_code);
        type(reset, R.id.et_code, server.lastSmsCode("13800030009"));
        type(reset, R.id.et_new_password, "new9");
        // Confirming resets the password on the server, shows a toast and closes the reset screen.
        // The new password must then sign in.
        tap(reset, R.id.btn_confirm);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        signIn("13800030009", "new9");
    }

    @Test
    public void signOut() {
        keepSession(newUser("13800030010", "pw10"));
        MainActivity main = main();
        main.findViewById(R.id.rb_me).performClick();
        waitUntil(() -> true);
        // Clears whatever the tab switch started, so next(main) below sees only what the logout
        // button starts.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.btn_logout).performClick();
        // Logout opens LoginActivity, finishes main and clears both token copies. A fresh login
        // screen then stays put instead of moving on to MainActivity.
        assertEquals(LoginActivity.class, next(main));
        assertTrue(main.isFinishing());
        assertNull(app().mToken);
        assertNull(savedToken());
        Activity login = login();
        assertNull(next(login));
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    /** The sign-in calls no screen makes yet, each once through ApiUtils against the stand-in. */
    @Test
    public void codeAndThirdPartySignIn() {
        // A plain Activity only supplies the context that the ApiUtils calls take.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each reply, either a success body or an error code, is appended in arrival order. Each
        // call therefore waits for the list to grow by one before checking its own index.
        List<String> replies = new ArrayList<>();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                replies.add(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                replies.add("error " + response.code());
            }
        };
        // The code is requested with the login template, so lastSmsCode returns the code for the
        // phone-code sign-in.
        call("POST", "send_sms/", null, "phone", "13800030011", "template", "login");
        ApiUtils.getInstance().okgoPostPhoneSignin(activity, "13800030011", server.lastSmsCode("13800030011"), listener);
        waitUntil(() -> replies.size() == 1);
        assertTrue(replies.get(0), replies.get(0).contains("\"token\""));
        // Before any binding, the third-party id is reported with bind false.
        ApiUtils.getInstance().okGoPostCheckThirdPartyIsBind(activity, "wechat", "wx-11", listener);
        waitUntil(() -> replies.size() == 2);
        assertTrue(replies.get(1), replies.get(1).contains("\"bind\":false"));
        // Binding needs a fresh code requested with the bind template. The call that takes phone
        // and code binds the id and signs in.
        call("POST", "send_sms/", null, "phone", "13800030011", "template", "bind");
        ApiUtils.getInstance().okGoPostThirdPartyLogin(activity, "wechat", "wx-11", "13800030011",
                server.lastSmsCode("13800030011"), listener);
        waitUntil(() -> replies.size() == 3);
        assertTrue(replies.get(2), replies.get(2).contains("\"token\""));
        // Once bound, the same id signs in without a phone or code.
        ApiUtils.getInstance().okGoPostThirdPartyLogin(activity, "wechat", "wx-11", listener);
        waitUntil(() -> replies.size() == 4);
        assertTrue(replies.get(3), replies.get(3).contains("\"token\""));
    }
}
