/*
 * Static Calendar and SimpleDateFormat helpers. They truncate the current time to the hour,
 * quarter hour or minute, format and parse dates, label a sale date as 今天 or by day, and compute
 * an age from an ID number. Both label methods go through getDate, so they share its parse-failure
 * fallback.
 */
package com.cytetro.cytetro.util;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static Date getCurrentHourTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Changes the caller's calendar in place, resetting only minutes and seconds.
     */
    public static Date getHourTime(Calendar calendar) {
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static Date getCurrentQuarterTime(LocalDateTime time) {
        Calendar calendar = Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The minute is floored to a multiple of 15 taken from time, e.g. 37 → 2 × 15 = 30,
            // while hour and date come from now. Below API 26 the current minute is kept.
            calendar.set(Calendar.MINUTE, (time.getMinute() / 15) * 15);
        }

        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static Date getCurrentMinuteTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static String format(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 只用来解析年月日即可
     */
    public static Date getDate(String saleDate) {
        // Starting from now means an unparseable string yields the current date, which the label
        // methods then report as 今天.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(saleDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getDateForSaleCalendar(String saleDate) {
        Date date = getDate(saleDate);
        // Date.getMonth is zero-based; only day-of-month and month are compared.
        int monSaleDate = date.getDate();
        int monSaleMonth = date.getMonth();

        Date nowDate = new Date();
        int nowSaleDate = nowDate.getDate();
        int nowSaleMonth = nowDate.getMonth();
        if (nowSaleDate == monSaleDate && nowSaleMonth == monSaleMonth) {
            return "今天";
        }
        return monSaleDate + "日";
    }

    public static String getDateForCalendarDetail(String saleDate) {
        Date date = getDate(saleDate);
        int monSaleDate = date.getDate();
        int monSaleMonth = date.getMonth();

        Date nowDate = new Date();
        int nowSaleDate = nowDate.getDate();
        int nowSaleMonth = nowDate.getMonth();
        if (nowSaleDate == monSaleDate && nowSaleMonth == monSaleMonth) {
            return "今天";
        }
        // Adding 1 turns the zero-based month into a calendar month, e.g. index 2 with day 5 gives
        // 3月5日.
        return (monSaleMonth + 1) + "月" + monSaleDate + "日";

    }



    public static int getAge(String idCard) throws ParseException {
        // Characters 6 to 13 hold the birth date as yyyyMMdd. A string shorter than 14 throws
        // StringIndexOutOfBoundsException, and bad digits throw ParseException.
        String birthday = idCard.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = sdf.parse(birthday);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - year;
        // A year is taken off when this year's birthday has not come yet. For example, born in
        // month 8 on day 20 and checked in month 5 thirty years later gives 29.
        if (monthNow < month || (monthNow == month && dayNow < day)) {
            age--;
        }

        return age;
    }


}
