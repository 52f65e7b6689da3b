// Stand-in for iflytek cloud SDK (not served): the JSON text an IdentityVerifier answers with.
package com.iflytek.cloud;

public class IdentityResult {
	private final String resultString;

	public IdentityResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
