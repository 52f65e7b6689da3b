// Stand-in for Baidu location SDK (not served): reports the position set by the system properties
// stub.location.latitude / stub.location.longitude (optional stub.location.city, stub.location.address),
// read when a fix is requested and delivered to the listeners on the main looper. No setting gives a failed fix at 0,0.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix; it arrives on the main looper. */
	public int requestLocation() {
		handler.removeCallbacks(deliver);
		handler.post(deliver);
		return 0;
	}

	/** The fix the settings describe right now. */
	static BDLocation currentLocation() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty("stub.location.latitude");
		String lng = System.getProperty("stub.location.longitude");
		try {
			if (lat != null && lng != null) {
				location.setLatitude(Double.parseDouble(lat.trim()));
				location.setLongitude(Double.parseDouble(lng.trim()));
				location.setLocType(BDLocation.TypeNetWorkLocation);
			}
		} catch (NumberFormatException e) {
			location.setLatitude(0);
			location.setLongitude(0);
		}
		location.setCity(System.getProperty("stub.location.city", ""));
		location.setAddrStr(System.getProperty("stub.location.address", ""));
		return location;
	}
}
