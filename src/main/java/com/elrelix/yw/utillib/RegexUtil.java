/*
 * Validates phone numbers against three precompiled patterns: mobile, landline with optional area
 * code and extension, and 400/800 service lines. checkPhoneNumber trims the input and accepts a
 * match on any of the three.
 */
package com.elrelix.yw.utillib;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * 大陆手机号：1[3-9]开头的11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 固定电话：可带区号（0开头3~4位，可用-连接）和分机号，如 0xx-xxxxxxx、0xxx-xxxxxxxx-xxx
     */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,4})?$");

    /**
     * 400/800 服务热线，如 400-xxx-xxxx
     */
    private static final Pattern SERVICE_LINE = Pattern.compile("^[48]00-?\\d{3}-?\\d{4}$");

    /**
     * 是否为电话号码（手机、固话或服务热线）
     */
    public static boolean checkPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String number = phone.trim();
        return MOBILE.matcher(number).matches()
                || LANDLINE.matcher(number).matches()
                || SERVICE_LINE.matcher(number).matches();
    }

    /**
     * 是否为大陆手机号
     */
    public static boolean isMobilePhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // Unlike checkPhoneNumber, this does no trimming: " 13812345678" fails here but passes
        // there.
        return MOBILE.matcher(phone).matches();
    }
}
