/*
 * Formats durations and timestamps as text and compares date strings. Each date method makes a new
 * SimpleDateFormat on every call, using the default time zone and locale, so calls share no
 * formatter state. compareTime uses StringUtil.isEmpty to reject empty input before parsing.
 */
package com.elrelix.yw.utillib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String long2String(long timeInMillis) {
        // Gives mm:ss with both parts padded to two digits, and minutes are not capped at 59:
        // 754000 gives "12:34" and 3725000 gives "62:05".
        int sec = (int) timeInMillis / 1000;
        int min = sec / 60;
        sec = sec % 60;
        if (min < 10) {
            if (sec < 10) {
                return "0" + min + ":0" + sec;
            } else {
                return "0" + min + ":" + sec;
            }

        } else {
            if (sec < 10) {

                return min + ":0" + sec;
            } else {
                return min + ":" + sec;
            }
        }
    }

    /**
     * 获取当前时间信息
     */
    public static String getCurrentTime() {

        // Fourteen digits, year down to second, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        String currentTime = formatter.format(System.currentTimeMillis());

        return currentTime;

    }

    /**
     * 获取当前时间信息
     */
    public static String getCurrentTime(String format) {

        // format must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String currentTime = formatter.format(System.currentTimeMillis());
        return currentTime;
    }

    public static String formatMsec2Date(long msec) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = formatter.format(msec);
        return currentTime;
    }

    /***
     * 时间戳转时间格式
     */
    public static String formatMsec2Time(long msec) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = formatter.format(msec);
        return currentTime;
    }


    public static String formatData2Time(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = formatter.format(date);
        return currentTime;
    }

    public static String formatData2Time(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String currentTime = formatter.format(date);
        return currentTime;
    }

    public static boolean compareTime(String time1, String time2) {
        return compareTime(time1, time2, "yyyy-MM-dd");
    }

    public static boolean compareTime1(String time1, String time2) {
        return compareTime(time1, time2, "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean compareTime(String time1, String time2, String pattern) {
        // StringUtil.isEmpty also treats "null" and "0" as empty, so these give false.
        if (!StringUtil.isEmpty(time1) && !StringUtil.isEmpty(time2)) {
            // SimpleDateFormat parses leniently by default and does not need to use the whole
            // text.
            SimpleDateFormat format = new SimpleDateFormat(pattern);

            try {
                Date date1 = format.parse(time1);
                Date date2 = format.parse(time2);
                // The result is true only when time2 is strictly later than time1; equal times, an
                // earlier time2 or a parse failure all give false.
                if (date2.getTime() < date1.getTime()) {
                    return false;
                }
                if (date2.getTime() == date1.getTime()) {
                    return false;
                }
                return date2.getTime() > date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static String sec2Min(String time) {
        Integer integer = Integer.valueOf(time);
        // Exactly 60 stays in seconds. Above 60, whole minutes get their unit suffix and leftover
        // seconds are added only when nonzero, so 120 gives just the minutes part; non-numeric
        // input throws NumberFormatException.
        if (integer > 60) {
            return (integer / 60) + "\u5206\u949f" + (integer % 60 == 0 ? "" : integer % 60 + "\u79d2");
        } else {
            return integer + "\u79d2";
        }
    }

    /**
     * 转换成 时间  小时：分：秒
     */
    public static String sec2Time(String time) {
        Integer timeSec = Integer.valueOf(time);
        StringBuilder temp = new StringBuilder();
        // Hours appear only when nonzero and are not capped at 24: 3725 gives "01:02:05" and 65
        // gives "01:05".
        int hour = timeSec / 3600;
        int min = timeSec % 3600 / 60;
        int sec = timeSec % 60;
        if (hour > 0) {
            temp.append(hour >= 10 ? "" + hour : "0" + hour).append(":");
        }
        temp.append(min >= 10 ? "" + min : "0" + min).append(":").append(sec >= 10 ? "" + sec : "0" + sec);

        return temp.toString();
    }
}
