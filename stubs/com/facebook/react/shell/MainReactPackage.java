// Stand-in for the React Native package MainReactPackage (not served; a renderer is not rebuilt): named in the
// ReactInstanceManager's record of packages.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
