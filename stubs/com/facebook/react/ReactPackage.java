// Stand-in for React Native's ReactPackage (not served; a renderer is not rebuilt): a package the app adds to
// its ReactInstanceManager; the stand-in only records which ones.
package com.facebook.react;

public interface ReactPackage {
}
