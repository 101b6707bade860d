// Stand-in for the React Native package RNSoundPackage (not served; a renderer is not rebuilt): named in the
// ReactInstanceManager's record of packages.
package com.zmxv.RNSound;

import com.facebook.react.ReactPackage;

public class RNSoundPackage implements ReactPackage {
}
