package com.solrotec.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Observable;
import java.util.Observer;

/**
 * Gets one position from the Baidu location client and hands it, as a BDLocation, to the
 * observer's update (the client reports on the main thread). Starts at once when made.
 */
public class GetLaLo extends Observable {

	private LocationClient client;

	public GetLaLo(Activity activity, Observer observer) {
		addObserver(observer);
		client = new LocationClient(activity.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				client.stop();
				setChanged();
				notifyObservers(location);
				deleteObservers();
			}
		});
		client.start();
	}
}
