// Stand-in for SKYBeacon SDK (not served): told when the scan service is up (always at once here) or down.
package com.skybeacon.sdk;

public interface ScanServiceStateCallback {
	void onServiceConnected();

	void onServiceDisconnected();
}
