// Stand-in for Baidu search SDK (not served): one point of interest (name, address, city, position); Parcelable so it can travel in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {
	public String name;
	public String address;
	public String city;
	public LatLng location;

	public PoiInfo() {
	}

	protected PoiInfo(Parcel in) {
		name = in.readString();
		address = in.readString();
		city = in.readString();
		if (in.readInt() == 1) {
			location = new LatLng(in.readDouble(), in.readDouble());
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(city);
		if (location == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeDouble(location.latitude);
			dest.writeDouble(location.longitude);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel in) {
			return new PoiInfo(in);
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
