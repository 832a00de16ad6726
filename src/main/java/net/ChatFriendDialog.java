/*
 * Derives cache file names by hashing the source's text with MD5.
 */
package net;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names the cache files of picked photos and downloaded clips after what they came from.
 */
public class ChatFriendDialog {
    /* The same source (a content URI or a URL) always gives the same file name: the MD5 of it in hex. */
    public static String toCacheFileName(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
            // getBytes uses the default charset; the sign argument 1 keeps the BigInteger
            // positive, and %032x pads leading zeros so every name is exactly 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
