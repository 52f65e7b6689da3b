package com.solrotec.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server: RSA/ECB/PKCS1Padding with the server's public key, the
 * cipher text in Base64 (NO_WRAP). The server holds the matching private key.
 */
public class RSAEncrypt {

	/** The server's public key, X.509 (SubjectPublicKeyInfo) in Base64. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDK4vGTHneHk0KNqdV9FI21OuQAlfSCqpA8hAelCVUjw4zvHjWU2IrSECt27Gd5uzSFnUybRmVo0vOdMX/fQUVkMZvCWgJFQ6dE5jOMWaQtvcg5uRimKZ3GFGlM2Hq7WANWMLwPL8jlKMNzGeqNRYodB9ya8CPW7cZRQp2uoaJBRQIDAQAB";

	public static String RSAencrypt(String plain) throws Exception {
		byte[] keyBytes = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
		return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
	}
}
