// Stand-in for the React Native package RNCWebViewPackage (not served; a renderer is not rebuilt): named in the
// ReactInstanceManager's record of packages.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {
}
