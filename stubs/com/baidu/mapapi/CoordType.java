// Stand-in for the Baidu map SDK's coordinate systems (not served; a device/service is not rebuilt).
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
