/*
 * Hashes the string's UTF-8 bytes with commons-codec MD5 and returns the digest as hex.
 */
package com.bribera.youha.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

    /**
     * 32 位小写的 MD5
     */
    public static String md5(String str) {
        return DigestUtils.md5Hex(str);
    }
}
