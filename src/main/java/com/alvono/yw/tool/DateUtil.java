package com.alvono.yw.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and store them ("yyyy-MM-dd" days, "yyyy-MM-dd HH:mm" times).
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static long getCurrentTimestamp() throws ParseException {
        return System.currentTimeMillis();
    }

    public static String formatTimeMillis(long millis) {
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    /** Today as "yyyy-MM-dd". */
    public static String currentDate() {
        return formatDate(new Date(), DAY);
    }

    /** Whether two "yyyy-MM-dd" dates (or times) fall on the same day. */
    public static boolean isSameDay(String first, String second) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
            return format.format(format.parse(first)).equals(format.format(format.parse(second)));
        } catch (ParseException e) {
            return false;
        }
    }
}
