// Stand-in for iflytek cloud SDK (not served): the face service's store, kept in memory for the run:
// each auth_id maps to the SHA-256 of the picture registered for it.
package com.iflytek.cloud;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

final class FaceRegistry {
	private static final Map<String, String> FACES = new HashMap<String, String>();

	private FaceRegistry() {
	}

	static synchronized boolean isRegistered(String authId) {
		return FACES.containsKey(authId);
	}

	/** Stores the picture's hash under authId and returns it (used as the face id). */
	static synchronized String register(String authId, byte[] picture) {
		String hash = hash(picture);
		FACES.put(authId, hash);
		return hash;
	}

	/** True when a picture is registered under authId and the given one has the same bytes. */
	static synchronized boolean matches(String authId, byte[] picture) {
		String registered = FACES.get(authId);
		return registered != null && registered.equals(hash(picture));
	}

	static synchronized void delete(String authId) {
		FACES.remove(authId);
	}

	static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data == null ? new byte[0] : data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
