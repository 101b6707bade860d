package com.rendazo.bear.adddevices;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.bear.AppTestBase;
import com.squareup.picasso.PicassoProvider;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.activities.logins.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: adding devices — catalogue, QR codes, set-up guide. */
public class AddDevicesTest extends AppTestBase {

    @BeforeClass
    public static void imagesHere() {
        System.setProperty("bear.images", "http://127.0.0.1:" + server.port() + "/files/");
    }

    /** The host's part: a phone creates the manifest's content providers (Picasso's), Robolectric does not. */
    @Before
    public void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.rendazo.bear.com.squareup.picasso");
    }

    /** Signs in with a kept session and opens the add-devices screen from the home tab's "+". */
    private static AddDevicesClassifyActivity openAddDevices(String phone) {
        keepSession(newUser(phone, "pass1234"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitUntil(() -> true);
        main.findViewById(R.id.iv_more).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AddDevicesClassifyActivity.class, add).setup().get();
    }

    @Test
    public void catalogueShowsCategoriesAndTheProductsOfTheChosenOne() {
        AddDevicesClassifyActivity add = openAddDevices("13800060001");
        waitUntil(() -> screenText(add).contains("智能网关"));
        System.out.println(screenText(add));
        RecyclerView left = add.findViewById(R.id.rv_classify_left);
        left.getChildAt(1).performClick();
        waitUntil(() -> screenText(add).contains("萤石摄像头"));
        System.out.println(screenText(add));
    }
}
