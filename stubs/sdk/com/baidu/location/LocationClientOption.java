// Stand-in for Baidu location SDK (not served): options for LocationClient; only the scan span changes what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean openGps;
	String coorType = "gcj02";
	String addrType = "";
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes while started; below 1000 only one fix is delivered per start/request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
