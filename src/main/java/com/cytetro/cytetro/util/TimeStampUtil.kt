/*
 * Formats epoch milliseconds and Date values into display strings with fixed patterns, and builds
 * Calendar instances moved forward from now. It also turns elapsed or remaining time into Chinese
 * relative texts or day, hour and minute texts. No method keeps state between calls: formatters
 * and Calendars are created on each call, and results depend on the current clock, default locale
 * and default time zone. The unit constants are used only by getTimeFormatText, while the duration
 * methods do their own millisecond or java.time arithmetic. Parse failures become 0, an all-zero
 * text or an empty string, except in getDurationToNowO, which lets them through.
 */
package com.cytetro.cytetro.util

import android.icu.text.SimpleDateFormat
import android.util.Log
import java.text.ParseException
import java.text.ParsePosition
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeStampUtil {

    /**
     * Duration units in milliseconds. month is a fixed 31 days, so year below is 12 of those, or
     * 372 days, not a calendar year.
     */
    const val minute: Long = (1000 * 60).toLong()

    const val hour = minute * 60

    const val day = hour * 24

    const val month = day * 31

    val year = month * 12

    /**
     * 毫秒转时间
     * @param time
     * @return
     */
    @JvmStatic
    fun transToString(time: Long): String {
        // Each of these formatters is built on every call in the default locale and time zone, and
        // format reads the Long as epoch milliseconds.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间 带/分割
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringWithSlash(time: Long): String {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间 ,带秒
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringWithSecond(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间,带秒(YYYY-MM-dd HH:mm:ss)
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringWithChineseYMHM(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间,中文(yyyy年MM月dd日)
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringWithChineseYMH(time: Long): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间,点(YYYY.MM.dd HH:mm)
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringPoint(time: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
        return sdf.format(time)
    }

    /**
     * 毫秒转时间,点(YYYY.MM.dd)
     * @param time
     * @return
     */
    @JvmStatic
    fun transToStringPointWithDay(time: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        return sdf.format(time)
    }

    /**
     * 中文时间显示转换 月日+时分
     */
    @JvmStatic
    fun transToChineseString(time: Long): String {
        val sdf = SimpleDateFormat("MM月dd日 HH:mm")

        return sdf.format(time)
    }

    /**
     * 时间显示转换 年-月-日
     */
    @JvmStatic
    fun transToDivineStringYY(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }

    /**
     * 中文时间显示转换 月日+时分：秒
     */
    @JvmStatic
    fun transToChineseStringToSecond(time: Long): String {
        val sdf = SimpleDateFormat("MM月dd日 HH:mm:ss")
        return sdf.format(time)
    }

    /**
     * 年月份转换
     */
    @JvmStatic
    fun transToChineseStringYearMonth(time: Long): String {
        val sdf = SimpleDateFormat("yyyy年MM月")
        return sdf.format(time)
    }

    /**
     * 日期转换
     */
    @JvmStatic
    fun transToChineseStringYearMonthDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        return sdf.format(time)
    }

    /**
     * 用户时间显示 年月日 时分
     */
    fun transToUserString(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(time)
    }

    /**
     * 获取往后的小时 calendar
     */
    @JvmStatic
    fun getHourLater(hours: Int): Calendar {
        // Calendar is lenient by default, so an hour past 23 rolls into the next day: at 22:10,
        // hours 5 gives 03:10 the next day, and negative values roll back the same way.
        val cal = Calendar.getInstance()
        //把小时设置为加上指定小时数后的时间
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hours)

        return cal
    }

    fun getDayLater(day: Int): Calendar {

        val c = Calendar.getInstance()
        // The same lenient rollover applies to day of year: day 365 plus 3 lands early in the next
        // year, and the time of day keeps its current value.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + day)

        return c
    }

    @JvmStatic
    fun getTime(date: Date): String {
        val tag = "getTime()"
        Log.d(tag, "choice date millis: " + date.time)
        // Unlike the millisecond formatters above, this one is java.text.SimpleDateFormat applied
        // to a Date. The log line only records the input's millis.
        val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(date)
    }

    @JvmStatic
    fun getTimeForDate(date: Date): String {
        var str = ""
        val tag = "getTimeForDate()"
        Log.d(tag, "choice date millis: " + date.time)
        val formatter = java.text.SimpleDateFormat("yyyy-MM-dd")
        str = formatter.format(date)
        return str
    }


    /**
     * Date 转小时
     * @param date
     * @return
     */
    fun getHourFromDate(date: Date): String {
        var str = ""
        val tag = "getTimeForDate()"
        Log.d(tag, "choice date millis: " + date.time)
        // HH is the 24-hour field, so 15:40 gives "15" and 09:05 gives "09".
        val formatter = java.text.SimpleDateFormat("HH")
        str = formatter.format(date)
        return str
    }

    /**
     * 获取月到分钟
     * @param date
     * @return
     */
    fun getMonthToMinute(date: Date): String {
        val sdf = java.text.SimpleDateFormat("MM-dd HH:mm")
        return sdf.format(date)
    }

    /**
     * Two dates count as the same day when their local yyyy-MM-dd texts match. So 00:05 and 23:50
     * of one date give true, while two times a minute apart across midnight give false.
     */
    fun isEqualDay(date1: Date, date2: Date): Boolean {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd")
        val str1 = sdf.format(date1)
        val str2 = sdf.format(date2)
        return str1 == str2
    }

    /**
     * 获取整点时间，比如 现在 12:12变为12:00
     */
    fun getOnHour(currentTime:Long) : Long{
        val now = currentTime
        return SimpleDateFormat("yy-MM-dd").let {
            try {
                // Takes the start of the given time's date and adds the hour of day taken from the
                // time shifted by the default time zone offset. For example, 12:12 gives 12, so the
                // result is midnight plus 12 * 3600000. A parse failure returns 0.
                it.parse(it.format(Date(now))).time + (now+TimeZone.getDefault().getOffset(now))/3600000%24*3600000}
            catch (e: ParseException){
                e.printStackTrace()
                0L}
        }
    }

    @JvmStatic
    fun transToUserShow(time: Long): String {
        val htimes = android.text.format.DateUtils.getRelativeTimeSpanString(time).toString()
        // The matches depend on the platform producing these exact Chinese strings, so other
        // locales always take the else branch. "0分钟前" becomes "刚刚", "前天" becomes "2天前", 4 to 7
        // days ago shows the full date, and anything else is shown unchanged.
        return when {
            "0分钟前" == htimes -> {
                val showview = "刚刚"
                showview
            }
            "前天" == htimes -> {
                val showview = "2天前"
                showview
            }
            "4天前" == htimes -> {
                val sdf = SimpleDateFormat("yyyy年MM月dd日")
                sdf.format(time)
            }
            "5天前" == htimes -> {
                val sdf = SimpleDateFormat("yyyy年MM月dd日")
                sdf.format(time)
            }
            "6天前" == htimes -> {
                val sdf = SimpleDateFormat("yyyy年MM月dd日")
                sdf.format(time)
            }
            "7天前" == htimes -> {
                val sdf = SimpleDateFormat("yyyy年MM月dd日")
                sdf.format(time)
            }
            else -> {
                // The relative text is computed again here rather than reusing htimes, so it is
                // measured against a slightly later now.
                val showview = android.text.format.DateUtils.getRelativeTimeSpanString(time).toString()
                showview
            }
        }
    }

    @JvmStatic
    fun transToTimeStamp(date: String): Long {
        // Parsing through a ParsePosition returns null instead of throwing when the text does not
        // fit the dash-separated yy-MM-dd-HH-mm-ss pattern, and null is returned as 0L.
        val formatter = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
        val pos = ParsePosition(0)
        val strtodate = formatter.parse(date, pos)

        return strtodate?.time ?: 0L
    }

    fun getTimeFormatText(date: Date?): String? {
        if (date == null) {
            return null
        }
        // Checks the largest unit first, using strict comparisons and truncating division. A diff
        // of 90 minutes gives 1个小时前, exactly 60000 ms gives 刚刚, and a future date, whose diff is
        // negative, also gives 刚刚.
        val diff = Date().time - date.time
        var r: Long = 0
        if (diff > year) {
            r = diff / year
            return r.toString() + "年前"
        } else if (diff > month) {
            r = diff / month
            return r.toString() + "个月前"
        } else if (diff > day) {
            r = diff / day
            return r.toString() + "天前"
        } else if (diff > hour) {
            r = diff / hour
            return r.toString() + "个小时前"
        } else if (diff > minute) {
            r = diff / minute
            return r.toString() + "分钟前"
        }
        return "刚刚"
    }

    fun getDurationToNow(date: String): String {
        // The text is parsed in the default time zone, and the elapsed ms is split into days,
        // hours and minutes by division and remainder. For example, 1 day 2 h 30 min 15 s gives
        // 1天2小时30分钟, with the leftover seconds dropped.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val d = df.parse(date)
            var diff = System.currentTimeMillis() - d.time
            val days = diff / (24 * 3600 * 1000)
            diff %= (24 * 3600 * 1000)
            var hours = diff / (3600 * 1000)
            diff %= (3600 * 1000)
            var minutes = diff / (60 * 1000)
            // A positive diff under one minute is shown as 1 minute rather than all zeros. A parse
            // failure falls through to the all-zero text below.
            if (0L == days && 0L == hours && 0L == minutes && diff % (60 * 1000) > 0) {
                minutes = 1
            }

            return String.format("%d天%d小时%d分钟", days, hours, minutes)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return String.format("%d天%d小时%d分钟", 0, 0, 0)
    }

    fun getDurationToNowO(date: String): String {
        // Gives the same kind of text as getDurationToNow(String) but uses java.time local
        // date-times. Minutes are truncated with no one-minute bump, and a string not matching the
        // pattern throws DateTimeParseException out of this method.
        val dateTimeStr2 = date

        // 定义日期时间格式
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        // 解析日期时间字符串
        val parsedDateTime2 = LocalDateTime.parse(dateTimeStr2, formatter)

        // 当前日期时间
        val currentDateTime = LocalDateTime.now()

        // 计算时间差
        val timeDifference = Duration.between(parsedDateTime2, currentDateTime)

        // 转换为天、时、分
        val days = timeDifference.toDays()
        // Taking off whole days, then whole hours, leaves the remainder for minutes: 50 h 10 min
        // gives 2 days, 2 hours and 10 minutes.
        var remainingDuration = timeDifference.minusDays(days)
        val hours = remainingDuration.toHours()
        remainingDuration = remainingDuration.minusHours(hours)
        val minutes = remainingDuration.toMinutes()

        return  String.format("%d天%d小时%d分钟", days, hours, minutes)

    }



    fun getGroupBuyDeadLine(range: Int?): String {
        // range is a count of days, and the deadline is range plus one days from today in the
        // local calendar. So range 3 gives the date four days on, and a null range gives today's
        // date.
        val calendar = Calendar.getInstance()
        val currentYear: Int = calendar.get(Calendar.YEAR)
        val currentMonth: Int = calendar.get(Calendar.MONTH)
        val currentDay: Int = calendar.get(Calendar.DAY_OF_MONTH)

// 要加的天数
        var daysToAdd: Int = range?.plus(1) ?: 0


        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)


        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val result = sdf.format(calendar.time)


        println("几天后的日期是：$result")

        return result;
    }

    fun getDurationToNow(expirationTime:Long):String{
        // Both instants are formatted to whole seconds and parsed back, which drops the
        // milliseconds so the difference is a whole number of seconds.
        val timeStamp = System.currentTimeMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val endDate = formatter.format(expirationTime)
        val startDate = formatter.format(timeStamp)
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val df2 = SimpleDateFormat("HH:mm:ss")
        try {
            val d1 = df.parse(endDate)
            val d2 = df.parse(startDate)
            val diff: Long = d1.getTime() - d2.getTime()
            // Each field is the total in its unit minus the larger units, so for a positive diff
            // hour stays within 0 to 23 and days are not shown. For example, 1 day 2 h 3 min 4 s
            // gives 02:03:04.
            val day = diff / (1000 * 60 * 60 * 24)
            var hour: Long = diff / (1000 * 60 * 60) - day * 24
            var min = (diff / (1000 * 60)) - day * 24 * 60 - hour * 60
            val second = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
            Log.e("tag", "day =$day")
            Log.e("tag", "hour =$hour")
            Log.e("tag", "min =$min")
            Log.e("tag", "second =$second")
            var hourS = hour.toString()
            var minS = min.toString()
            var secondS = second.toString()
            // Single-digit fields get a leading zero so each shows two digits. A parse failure
            // returns an empty string.
            if (hour < 10) {
                hourS = "0$hour"
            }
            if (min < 10) {
                minS = "0$min"
            }
            if (second < 10) {
                secondS = "0$second"
            }
            return "$hourS:$minS:$secondS"
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
        }
        return ""
    }

}
