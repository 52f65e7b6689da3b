package com.solrotec.net;

/**
 * What a screen hands to a request. successBack gets the value the request's parserData built;
 * failBack always gets the error message as a String.
 */
public interface RequestListener {

	void successBack(Object object);

	void failBack(Object object);
}
