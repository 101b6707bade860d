// Stand-in for React Native's ReactInstanceManager (not served; a renderer is not rebuilt): runs no script; it
// keeps what the app configures (bundle file, packages, host lifecycle, back presses) in LOG and prints it.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactInstanceManager {
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    final String bundleFile;
    private final boolean developerSupport;
    private Activity currentActivity;
    private LifecycleState state;

    private ReactInstanceManager(Builder b) {
        bundleFile = b.bundleFile;
        developerSupport = b.developerSupport;
        currentActivity = b.activity;
        state = b.state;
        List<String> names = new ArrayList<>();
        for (ReactPackage p : b.packages) names.add(p.getClass().getSimpleName());
        record("built: bundle " + bundleFile + ", main module " + b.mainModulePath + ", packages " + names
                + ", developer support " + developerSupport + ", state " + state);
    }

    static void record(String entry) {
        LOG.add(entry);
        System.out.println("React Native stand-in: " + entry);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        state = LifecycleState.RESUMED;
        record("host resume " + activity.getClass().getSimpleName());
    }

    public void onHostPause(Activity activity) {
        state = LifecycleState.BEFORE_RESUME;
        record("host pause " + activity.getClass().getSimpleName());
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) currentActivity = null;
        state = LifecycleState.BEFORE_CREATE;
        record("host destroy " + activity.getClass().getSimpleName());
    }

    /** No script runs to take the press, so it goes back to the activity's default handler. */
    public void onBackPressed() {
        record("back pressed");
        if (currentActivity instanceof DefaultHardwareBackBtnHandler) {
            ((DefaultHardwareBackBtnHandler) currentActivity).invokeDefaultOnBackPressed();
        }
    }

    /**
     * This only records the request; React Native opens its developer menu here when developer
     * support is on.
     */
    public void showDevOptionsDialog() {
        record("dev options asked (developer support " + developerSupport + ")");
    }

    public static class Builder {
        private Application application;
        private String mainModulePath;
        private String bundleFile;
        private Activity activity;
        private boolean developerSupport;
        private LifecycleState state = LifecycleState.BEFORE_CREATE;
        private final List<ReactPackage> packages = new ArrayList<>();

        public Builder setApplication(Application application) { this.application = application; return this; }

        public Builder setJSMainModulePath(String path) { mainModulePath = path; return this; }

        public Builder setCurrentActivity(Activity activity) { this.activity = activity; return this; }

        public Builder addPackage(ReactPackage p) { packages.add(p); return this; }

        public Builder setUseDeveloperSupport(boolean on) { developerSupport = on; return this; }

        public Builder setJSBundleFile(String file) { bundleFile = file; return this; }

        public Builder setInitialLifecycleState(LifecycleState s) { state = s; return this; }

        /**
         * Nothing is checked before building, and the application from setApplication is kept in
         * the builder but never read; React Native's builder throws when no application has been
         * set.
         */
        public ReactInstanceManager build() { return new ReactInstanceManager(this); }
    }
}
