// Stand-in for Baidu map SDK (not served): options for a new MapView; nothing to set.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
