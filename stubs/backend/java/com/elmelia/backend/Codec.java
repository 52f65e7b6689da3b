/*
 * Stand-in backend (not part of the app): the app's wire encoding and the test RSA key.
 */
package com.elmelia.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class Codec {

    /**
     * PKCS#8 private key matching the public key that the app's RSAEncrypt holds. A test key made
     * for this stand-in only.
     */
    static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMri8ZMed4eTQo2p1X0UjbU65ACV9IKqkDyEB6UJ"
            + "VSPDjO8eNZTYitIQK3bsZ3m7NIWdTJtGZWjS850xf99BRWQxm8JaAkVDp0TmM4xZpC29yDm5GKYpncYUaUzYertY"
            + "A1YwvA8vyOUow3MZ6o1Fih0H3JrwI9btxlFCna6hokFFAgMBAAECgYAcBQmt8sg5Phoz7F+inaMQg2iXuB4DqcCv"
            + "yuAvZ8GNZeVh5L8rplhNuJP4IaAMzNDtHxNEYo2A05l3fS2WzLHjbFKLgpk1ohckbVDvHhEwYXUvKKb6hAlt/qCn"
            + "svewIUngIWeLkeyU439O6AmEAJRK8E1YR3LVOm4yBwfBdsbspQJBAPiWIvCn9JYj2sPKEczImE5bInnHgK3T/ZX8"
            + "wnYSYoBeRbryUaTqrOLjfMc7HZrzwIomNm6bfJ+13RhmiKZB9MMCQQDQ7+e652sWMwttEm+h67iotsDtvdZ1B6PH"
            + "hSq1sYswWAGhnAFwgL71vYArlasPd/gtt4HtZ8AQXVEzBJcwOnFXAkBbVk7gPdYQlHv9FHIV3F6Z68JvHG6bcBjs"
            + "00JgP8ERiZH1brOw9MkxVIS0b3QhSw6jtAar/VV9GUVzgbkT3YghAkEAzdab8FmO+XbeWd1g1x+4c5ZgKZft0Kvv"
            + "IWBDPG8mVkFNkh50mJZuCwFfZRD1Tq79dGSmfvHImRamKWHrZNsezwJBANLw2e4RzTw/uQWF+ZDV9/CuzPSxl+CM"
            + "5Y5u5FGv1HRdg1fjH6qxdksK7x3jSJfIpNXDJ1RM4bVtLuZN3pkvyhg=";

    private Codec() {
    }

    /**
     * Base64, leniently: a '+' turned into a space by form decoding is put back, line breaks are
     * dropped, the URL-safe alphabet and missing padding are accepted.
     */
    public static byte[] base64(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == ' ') {
                sb.append('+');
            } else if (c == '-') {
                sb.append('+');
            } else if (c == '_') {
                sb.append('/');
            } else if (!Character.isWhitespace(c) && c != '=') {
                sb.append(c);
            }
        }
        while (sb.length() % 4 != 0) {
            sb.append('=');
        }
        return Base64.getDecoder().decode(sb.toString());
    }

    /** The form field "interface": Base64 of Base64 of the JSON text. */
    public static String doubleBase64(String field) {
        String once = new String(base64(field), StandardCharsets.UTF_8);
        return new String(base64(once), StandardCharsets.UTF_8);
    }

    /** Base64 of RSA/ECB/PKCS1Padding cipher text, as the app's RSAEncrypt sends a password. */
    public static String rsaDecrypt(String cipherText) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(base64(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(base64(cipherText)), StandardCharsets.UTF_8);
    }
}
