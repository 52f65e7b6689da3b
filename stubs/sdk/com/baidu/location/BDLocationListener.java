// Stand-in for Baidu location SDK (not served): receives the fixes a LocationClient delivers on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
