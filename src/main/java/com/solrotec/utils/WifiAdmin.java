package com.solrotec.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi on/off state and scanning.
 */
public class WifiAdmin {

	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiOpened() {
		return wifiManager.isWifiEnabled();
	}

	/** Switches Wi-Fi on. */
	public void openNetCard() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/** Starts a scan and returns the access points seen so far. */
	public List<ScanResult> getScanResult() {
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}
}
