package com.elmelia.BoothBattery;

/**
 * What one ranged beacon showed: its address, signal, modes and a text of its details.
 */
public class iBeaconView {
	public String mac;
	public int rssi;
	public boolean oadMode;
	public boolean isMultiIDs;
	public String detailInfo = "";
}
