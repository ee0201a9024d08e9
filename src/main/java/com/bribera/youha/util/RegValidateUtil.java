/*
 * String format checks; matches tests the whole string, and null input returns false instead of
 * throwing.
 */
package com.bribera.youha.util;

/**
 * 格式校验
 */
public class RegValidateUtil {

    /**
     * 大陆手机号：11 位，1 开头，第二位 3-9
     */
    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
