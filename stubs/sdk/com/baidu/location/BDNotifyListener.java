// Stand-in for Baidu location SDK (not served): position-reminder listener; the stand-in never fires it.
package com.baidu.location;

public class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
