/*
 * Null-tolerant string checks: emptiness, content after trimming, and equality in which two nulls
 * count as equal; none of them throws on null.
 */
package com.bribera.youha.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 不是 null 且含有空白以外的字符
     */
    public static boolean isNotBlank(String str) {
        // String.trim strips only characters up to U+0020, so other Unicode spaces still count as
        // content here.
        return str != null && str.trim().length() > 0;
    }

    /**
     * 两个都为 null 时也相等
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
