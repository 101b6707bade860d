// Stand-in for React Native's back handler (not served; a renderer is not rebuilt): called when no script
// takes the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
