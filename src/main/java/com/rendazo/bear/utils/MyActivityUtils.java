/*
 * Starts activities through one intent builder. It adds an optional bundle as extras and, for a
 * context that is not an Activity, the new-task flag. The overloads without a bundle pass null,
 * which skips the extras. The variants start plainly, start and then finish the calling activity,
 * or start for a result.
 */
package com.rendazo.bear.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class MyActivityUtils {

    private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android refuses startActivity from a non-Activity context, such as the application,
        // unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void skipActivity(Context context, Class<?> cls) {
        skipActivity(context, cls, null);
    }

    public static void skipActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(intent(context, cls, bundle));
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> cls) {
        skipActivityAndFinish(activity, cls, null);
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(intent(activity, cls, bundle));
        // finish runs after startActivity, so the caller leaves the back stack once the new screen
        // is launched and Back skips it.
        activity.finish();
    }

    public static void skipActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        skipActivityForResult(activity, cls, null, requestCode);
    }

    public static void skipActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The result comes back to the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }
}
