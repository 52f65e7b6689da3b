// Stand-in for SKYBeacon SDK (not served): the scan service connects at once; each startRangingBeacons
// reports, once, the beacons listed in the system property stub.beacons ("uuid,major,minor,mac[,battery];...")
// that match the region (null region: all), to the registered listener on the main looper.
package com.skybeacon.sdk.locate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;

import java.util.ArrayList;
import java.util.List;

public class SKYBeaconManager {
	private static final SKYBeaconManager INSTANCE = new SKYBeaconManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RangingBeaconsListener rangingListener;
	private boolean serviceStarted;

	public static SKYBeaconManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	public void setCacheTimeMillisecond(long millis) {
	}

	public void setScanTimerIntervalMillisecond(long millis) {
	}

	public void setRangingBeaconsListener(RangingBeaconsListener listener) {
		this.rangingListener = listener;
	}

	public void startScanService(final ScanServiceStateCallback callback) {
		serviceStarted = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceConnected();
			}
		});
	}

	public void stopScanService() {
		serviceStarted = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void startRangingBeacons(final SKYRegion region) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!serviceStarted || rangingListener == null) {
					return;
				}
				List<SKYBeacon> found = new ArrayList<SKYBeacon>();
				for (String entry : System.getProperty("stub.beacons", "").split(";")) {
					if (entry.trim().length() == 0) {
						continue;
					}
					SKYBeacon beacon = SKYBeacon.parse(entry);
					if (region == null || region.matches(beacon)) {
						found.add(beacon);
					}
				}
				rangingListener.onRangedBeacons(region, found);
			}
		});
	}

	public void stopRangingBeasons(SKYRegion region) {
	}
}
