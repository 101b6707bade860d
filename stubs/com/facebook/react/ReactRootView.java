// Stand-in for React Native's ReactRootView (not served; a renderer is not rebuilt): renders no script; it checks
// the bundle file it is started with, records the start (file, module, props) and shows "bundle: <file>",
// or the error when the file is missing.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.TreeSet;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle props) {
        File bundle = manager.bundleFile == null ? null : new File(manager.bundleFile);
        TextView text = new TextView(getContext());
        removeAllViews();
        addView(text);
        if (bundle == null || !bundle.isFile() || !bundle.canRead()) {
            ReactInstanceManager.record("error: bundle missing: " + bundle);
            text.setText("bundle missing: " + bundle);
            return;
        }
        StringBuilder p = new StringBuilder();
        if (props != null) for (String k : new TreeSet<>(props.keySet())) p.append(k).append('=').append(props.get(k)).append(' ');
        ReactInstanceManager.record("started " + moduleName + " with bundle " + bundle + " (" + bundle.length() + " bytes), props " + p.toString().trim());
        text.setText("bundle: " + bundle);
    }
}
