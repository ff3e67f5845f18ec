/*
 * Hashes the given bytes with SHA-1 and returns the 20-byte digest as 40 uppercase hex digits; for
 * "abc" it starts A9993E36.
 */
package org.cocos2dx.lua.ysdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，结果为十六进制字符串
 */
public class SHA1 {

    public String getDigestOfString(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                // b & 0xff maps each byte to 0–255, so -1 prints as FF.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
