// Stand-in for SKYBeacon SDK (not served): a beacon filter; each null part matches any beacon.
package com.skybeacon.sdk.locate;

public class SKYRegion {
	private final String identifier;
	private final String proximityUUID;
	private final Integer major;
	private final Integer minor;
	private final String deviceAddress;

	public SKYRegion(String identifier, String proximityUUID, Integer major, Integer minor, String deviceAddress) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.deviceAddress = deviceAddress;
	}

	boolean matches(SKYBeacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor())
				&& (deviceAddress == null || deviceAddress.equalsIgnoreCase(beacon.getDeviceAddress()));
	}
}
