/*
 * Formats an epoch-millisecond time in the device's default time zone and locale.
 */
package com.lorverel.photob.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm */
    public static String formatTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }
}
