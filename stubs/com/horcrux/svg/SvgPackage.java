// Stand-in for the React Native package SvgPackage (not served; a renderer is not rebuilt): named in the
// ReactInstanceManager's record of packages.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
