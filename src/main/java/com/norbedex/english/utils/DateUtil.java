package com.norbedex.english.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Seconds as "mm:ss", or "H:mm:ss" from one hour on; 75 gives "01:15".
     */
    public static String getTimeStrBySecond(int second) {
        if (second < 0) {
            second = 0;
        }
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        int seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * The current time for file names, e.g. "20240105143002".
     */
    public static String geturrentTimeName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }

    /**
     * "2024-01-05" (or a longer timestamp starting so) as "2024年01月05日"; text that is no such
     * date comes back unchanged.
     */
    public static String getDateCN(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
