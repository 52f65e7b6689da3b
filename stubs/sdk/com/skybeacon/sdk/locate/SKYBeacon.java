// Stand-in for SKYBeacon SDK (not served): one beacon as a scan reports it. Beacons of the stand-in are
// unencrypted, unlocked, not in OAD mode, seen at rssi -60 about one metre away.
package com.skybeacon.sdk.locate;

import java.util.Date;

public class SKYBeacon {
	private String proximityUUID = "";
	private int major;
	private int minor;
	private String deviceAddress = "";
	private String deviceAddressDecrypt = "";
	/**
	 * This stub fixes rssi at -60 and distance at 1.0 for every beacon and never changes them,
	 * whereas a real ranging scan reports the signal strength and distance it measured for each
	 * sighting.
	 */
	private int rssi = -60;
	private int battery = 100;
	private double distance = 1.0;

	SKYBeacon() {
	}

	public SKYBeacon(SKYBeacon other) {
		this.proximityUUID = other.proximityUUID;
		this.major = other.major;
		this.minor = other.minor;
		this.deviceAddress = other.deviceAddress;
		this.deviceAddressDecrypt = other.deviceAddressDecrypt;
		this.rssi = other.rssi;
		this.battery = other.battery;
		this.distance = other.distance;
	}

	/** Reads one "uuid,major,minor,mac[,battery]" entry of the stub.beacons setting. */
	static SKYBeacon parse(String entry) {
		String[] parts = entry.split(",");
		SKYBeacon beacon = new SKYBeacon();
		beacon.proximityUUID = parts[0].trim();
		beacon.major = Integer.parseInt(parts[1].trim());
		beacon.minor = Integer.parseInt(parts[2].trim());
		beacon.deviceAddress = parts[3].trim();
		beacon.deviceAddressDecrypt = beacon.deviceAddress;
		if (parts.length > 4) {
			beacon.battery = Integer.parseInt(parts[4].trim());
		}
		return beacon;
	}

	public String getProximityUUID() {
		return proximityUUID;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public String getDeviceAddressDecrypt() {
		return deviceAddressDecrypt;
	}

	public void setDeviceAddressDecrypt(String deviceAddressDecrypt) {
		this.deviceAddressDecrypt = deviceAddressDecrypt;
	}

	public int getRssi() {
		return rssi;
	}

	public int getBattery() {
		return battery;
	}

	public double getDistance() {
		return distance;
	}

	public String getDeviceModel() {
		return "stand-in";
	}

	public int getHardwareVersion() {
		return 1;
	}

	public int getFirmwareVersionMajor() {
		return 1;
	}

	public int getFirmwareVersionMinor() {
		return 0;
	}

	public int getIsOAD() {
		return 0;
	}

	public boolean isOADMode() {
		return false;
	}

	public Date getiBeaconDate() {
		return null;
	}

	public long getiBeaconMillisecond() {
		return 0;
	}

	public int isEncrypted() {
		return 0;
	}

	public int isLocked() {
		return 0;
	}
}
