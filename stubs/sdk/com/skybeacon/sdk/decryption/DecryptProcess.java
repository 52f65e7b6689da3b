// Stand-in for SKYBeacon SDK (not served): the stand-in's beacons are not encrypted, so decryption leaves
// major, minor and MAC bytes as they are.
package com.skybeacon.sdk.decryption;

public class DecryptProcess {
	public static void getMajorMinorMacV3(byte[] major, byte[] minor, byte[] mac) {
	}
}
