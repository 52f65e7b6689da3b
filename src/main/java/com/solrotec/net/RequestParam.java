package com.solrotec.net;

/**
 * The request's own side: getParamStr builds the double Base64 "interface" value and
 * startRequest posts it through RequestBase.onStartTaskPost.
 */
public interface RequestParam {

	String getParamStr();

	void startRequest();
}
