/*
 * Formats epoch-second timestamps with fixed patterns, using Chinese locale names and the default
 * time zone. formatCommentTime adds a relative label for recent times.
 */
package com.calranix.sports.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All inputs are epoch seconds.
 */
public final class DateUtils {

    private static String fmt(String pattern, long seconds) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads. Seconds are multiplied by 1000 for Date's milliseconds.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String format(long seconds) {
        return fmt("MM月dd日 HH:mm", seconds);
    }

    public static String formatDate(long seconds) {
        return fmt("yyyy-MM-dd", seconds);
    }

    public static String formatWeekday(long seconds) {
        return fmt("EEEE", seconds);
    }

    public static String formatTime(long seconds) {
        return fmt("MM-dd HH:mm", seconds);
    }

    public static String formatDateTime(long seconds) {
        return fmt("yyyy-MM-dd HH:mm", seconds);
    }

    public static String formatMatchTime(long seconds) {
        return fmt("HH:mm", seconds);
    }

    public static String formatCommentTime(long seconds) {
        // ago 150 gives "2分钟前" and 7200 gives "2小时前". From 86400 on, the result is the MM-dd HH:mm
        // form. A time in the future gives a negative ago and so "刚刚".
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return formatTime(seconds);
    }
}
