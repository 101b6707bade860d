// Stand-in for the React Native package ReactNativeAudioPackage (not served; a renderer is not rebuilt): named in the
// ReactInstanceManager's record of packages.
package com.rnim.rn.audio;

import com.facebook.react.ReactPackage;

public class ReactNativeAudioPackage implements ReactPackage {
}
