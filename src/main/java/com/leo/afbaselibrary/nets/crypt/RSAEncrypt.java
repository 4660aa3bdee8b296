package com.leo.afbaselibrary.nets.crypt;

/**
 * Holds the RSA key material handed over at start-up (read from JniProvider, which may answer
 * null). Requests are sent unencrypted (Net.dealRequest), so nothing reads the keys yet.
 */
public class RSAEncrypt {
    private static String[] keys;

    public static void init(String key1, String key2, String key3) {
        keys = new String[]{key1, key2, key3};
    }
}
