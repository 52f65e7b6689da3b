/*
 * Pairs a photo's file path with an int resource id, both given to the constructor and returned by
 * the IPhoto getters.
 */
package com.elmelia.callname.photomanager;

public class Photo implements IPhoto {
	private static final long serialVersionUID = 1L;
	String path;
	int res;

	public Photo(String path, int res) {
		this.path = path;
		this.res = res;
	}

	@Override
	public String getPhotoPath() {
		return path;
	}

	@Override
	public int getPhotoRes() {
		return res;
	}

}
