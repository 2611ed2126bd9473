/*
 * Static digest helpers with a private constructor, so the class is never instantiated.
 */
package com.norradex.inforino.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used for cache file names, address keys and signed payloads.
 */
public class HashUtil {

    private HashUtil() {
    }

    /**
     * MD5 of the UTF-8 bytes of {@code value} as 32 lower-case hex digits, so the result is always
     * safe as a file name. For example "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null value throws NullPointerException here. The fixed UTF-8 charset makes the
            // hash the same whatever the device's default encoding.
            byte[] hash = digest.digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder result = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints "ff". %02x pads 10 to
                // "0a", keeping two digits per byte.
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
