package com.elmelia.callname.msg.domain;

/**
 * Holds the app's one chat helper. The helper in use is a DemoHXSDKHelper, made on first use.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			me = new DemoHXSDKHelper();
		}
		return me;
	}
}
