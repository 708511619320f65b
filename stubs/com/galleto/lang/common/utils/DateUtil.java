/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.lang.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static Date getNowDate() {
        return new Date();
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date dateAddYear(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public static String getDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
