/*
 * Parses date text with a caller-given pattern and compares two dates by calendar day.
 */
package com.lorverel.photob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 按 pattern 解析; null、空串或无法解析时返回 null */
    public static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) return null;
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared, since that
            // class is not thread-safe; parse(String) also accepts text that has extra characters
            // after a match.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 两个日期是否为同一天; 任一为 null 时返回 false */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Uses year plus day-of-year in the default time zone, so two instants a few minutes apart
        // on either side of local midnight are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
