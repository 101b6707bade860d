// Stand-in for the JPush client (not served; a device/service is not rebuilt): no push service here; it keeps
// and prints what the app registers (the tags it wants pushes for, the notification limit).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static Set<String> tags = Collections.emptySet();

    private static void log(String s) {
        System.out.println("JPush stand-in: " + s);
    }

    public static void setDebugMode(boolean debug) {
        log("debug " + debug);
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setLatestNotificationNumber(Context context, int max) {
        log("latest notification number " + max);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<>(newTags);
        log("tags " + tags + " (sequence " + sequence + ")");
    }

    /** The tags last set by the app. */
    public static Set<String> getTags() {
        return tags;
    }
}
