/*
 * Checks a phone string against one precompiled mobile-number pattern.
 */
package com.alvono.yw.tool;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneValidator {

    /**
     * The pattern is a 1, then a digit from 3 to 9, then nine more digits: 11 digits in all, with
     * no spaces.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
