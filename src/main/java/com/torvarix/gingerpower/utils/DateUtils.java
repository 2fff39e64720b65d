/*
 * Collects static date helpers. They format epoch timestamps (some in seconds, some in
 * milliseconds) with SimpleDateFormat patterns, parse strings back to Date or millisecond values,
 * shift dates by months or days, and compare times against now. One helper also turns a past Date
 * into a relative Chinese label such as minutes or days ago. The methods share only the pattern
 * and duration constants, keep no state, and each call builds its own formatter. Callers must pass
 * the unit each method expects, because the seconds-based methods multiply by 1000 and the others
 * do not.
 */
package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.text.format.Time;

import com.torvarix.gingerpower.R;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * kk is the 1–24 hour field, so midnight prints as 24 rather than 00.
     */
    public static final String DATE_LONG_STR = "yyyy-MM-dd kk:mm:ss.SSS";

    /**
     * 一天的毫秒数
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * 一小时的毫秒数
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    /**
     * 一分钟的毫秒数
     */
    private static final long ONE_MINUTE = 60 * 1000;
    /**
     * 一周的毫秒数
     */
    private static final long ONE_WEEK = ONE_DAY * 7;
    /**
     * 天前
     */
    private static final String ONE_DAY_AGO = "天前";
    /**
     * 小时前
     */
    private static final String ONE_HOUR_AGO = "小时前";

    /**
     * 月前
     */
    private static final String ONE_MONTH_AGO = "月前";

    /**
     * 分钟前
     */
    private static final String ONE_MINUTE_AGO = "分钟前";

    /**
     * 年前
     */
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * 秒前
     */
    private static final String ONE_SECOND_AGO = "秒前";

    public static final String DATE_MONTH_HOUR = "MM-dd HH:mm";

    /**
     * 标准格式日期
     */
    public static final String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";

    /**
     * 只有日期
     */
    public static final String DATE_SMALL_STR = "yyyy-MM-dd";

    public static final String DATE_KEY_STR = "yyMMddHHmmss";

    /**
     * 全日期字符串
     */
    public static final String DATE_All_KEY_STR = "yyyyMMddHHmmss";
    public static final String DATE_FULL_MIN = "yyyy-MM-dd HH:mm";


    /**
     * Returns whole seconds since the epoch, not milliseconds, because the millisecond clock is
     * divided by 1000.
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis() / 1000;
    }


    public static String formatTime(Context context, Date date) {
        return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_NO_NOON
                        | android.text.format.DateUtils.FORMAT_NO_MIDNIGHT);
    }

    /**
     * Same-day times give the today string and times on the previous day of the same year give the
     * yesterday string. Other times are formatted as MM-dd within the year or yyyy-MM-dd across
     * years. A 5-character result with a leading zero loses that zero, so 03-05 becomes 3-05. Dec
     * 31 seen on Jan 1 falls to yyyy-MM-dd because the years differ.
     */
    public static String formatTimeString(Context mContext, long time) {
        String timeString = null;
        Time target = new Time();
        target.set(time);
        Time cur = new Time();
        cur.setToNow();

        String formate = "HH:MM";
        if (target.year != cur.year) {
            formate = "yyyy-MM-dd";
        } else if (target.yearDay != cur.yearDay) {
            formate = "MM-dd";
        }

        if (target.year == cur.year && target.yearDay == cur.yearDay) {
            timeString = mContext.getString(R.string.date_today);
        } else if (target.year == cur.year && (cur.yearDay - target.yearDay == 1)) {
            timeString = mContext.getString(R.string.date_yesterday);
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat(formate);
            timeString = fmt.format(time);
            if (timeString != null && timeString.length() == 5 && timeString.substring(0, 1).equals("0")) {
                timeString = timeString.substring(1);
            }
        }

        return timeString;
    }

    /**
     * Takes epoch seconds; a null Long throws NullPointerException when unboxed.
     */
    public static String stampToDate(Long s) {
        long lt = s;
        Date date = new Date(lt * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 时间戳转字符串
     */
    public static String formatStringDate(long date) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd");
        return monthFormat.format(new Date(date * 1000L));
    }
    /**
     * 时间戳转月份
     * @return
     */

    public static int formatIntDate(long date) {
        // Returns the month as 1 to 12 by parsing the two-digit MM field, e.g. 07 gives 7.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        return Integer.parseInt(monthFormat.format(new Date(date * 1000L)));
    }
    /**
     * 时间戳转月日
     * @return
     */

    public static String formatStringDateMonth(long date) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM月dd日");
        return monthFormat.format(new Date(date * 1000L));
    }

    /**
     * 时间戳转字符串-年
     */
    public static String formatStringDateYear(long date) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy");
        return monthFormat.format(new Date(date * 1000L));
    }

    /**
     * @param date
     * @param models
     * @param addNumber
     * @return
     */
    public static String addMoth(Date date, String models, int addNumber) {

        // Calendar.add keeps the day within the new month, so Jan 31 plus one month gives the last
        // day of February.
        SimpleDateFormat format = new SimpleDateFormat(models);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, addNumber);
        return format.format(calendar.getTime());
    }

    public static String addDay(Date date, String models, int addNumber) {

        SimpleDateFormat format = new SimpleDateFormat(models);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, addNumber);
        return format.format(calendar.getTime());
    }

    /**
     * 得到当前时间
     */
    public static String getNowTime() {
        Date date = new Date();
        Format format = new SimpleDateFormat(DateUtils.DATE_FULL_STR);
        return format.format(date);
    }

    /**
     * 得到当前时间
     */
    public static String getNowTime(String models) {
        Date date = new Date();
        Format format = new SimpleDateFormat(models);
        return format.format(date);
    }

    /**
     * 根据固定格式，解析时间和日期
     *
     * @return
     */
    public static Date parse(String sDate) {
        return parse(sDate, DATE_FULL_STR);
    }

    /**
     * 根据自定义格式，解析时间和日期
     *
     * @param sDate
     * @param regex
     * @return
     */
    public static Date parse(String sDate, String regex) {
        SimpleDateFormat format = new SimpleDateFormat(regex);
        Date date = null;
        // A ParseException is printed and turned into a null return, so callers must check for
        // null.
        try {
            date = format.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;

    }

    /**
     * 判断时间和现在时间的前后
     *
     * @param date 时间
     * @return
     */
    public static int compareDateWithNow(Date date) {

        // Returns the sign from Date.compareTo: negative when date is before now, zero when equal,
        // positive when after.
        return date.compareTo(new Date());
    }

    /**
     * 判断时间和现在时间的前后
     *
     * @param date  时间 传递是毫秒时间戳
     * @return
     */
    public static int compareDateWithNow(long date) {
        // date must be in milliseconds because now comes from the millisecond clock; the result is
        // 1 for the future, -1 for the past and 0 for equal.
        long now = dateToUnixTimestamp();
        if (date > now) {
            return 1;
        } else if (date < now) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * 判断时间和现在时间的前后 大于15分钟
     *
     * @param date  时间 传递是秒时间戳
     * @return
     */
    public static int compareTimeBig15Minute(long date) {
        // Converts the seconds timestamp to milliseconds and adds 15 minutes, then returns 1 once
        // that moment has passed. Example: a time 1000 s ago gives now minus 100000 ms, which is
        // before now, so 1.
        date = date*1000+15*60*1000;
        long now = dateToUnixTimestamp();
        if (date < now) {
            return 1;
        } else if (date > now) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 将时间转化为时间戳
     *
     * @param s
     * @return
     */
    public static long dateToUnixTimestamp(String s) {
        // Parses yyyy-MM-dd HH:mm:ss into epoch milliseconds; an unparseable string yields 0.
        long timeStamp;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(s);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            timeStamp = 0;
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 将时间转化为时间戳
     *
     * @param s
     * @param format
     * @return
     */
    public static long dateToUnixTimestamp(String s, String format) {
        long timeStamp;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(s);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            timeStamp = 0;
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 将当前时间转化为时间戳
     *
     * @return
     */
    public static long dateToUnixTimestamp() {
        return new Date().getTime();
    }


    /**
     * 将时间戳转换为时间
     * s是时间戳
     */
    public static String unixTimestampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Formats in GMT+8 whatever the device zone is, and expects s in milliseconds.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(new Date(s));
    }

    /**
     * 将时间戳转换为时间
     * s是时间戳
     */
    public static String unixTimestampToYMH(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(new Date(s));
    }
    /**
     * 将时间戳转换为时间 格式：yyyy-MM-dd HH:mm
     * s是时间戳
     */
    public static String unixTimestampToDateMin(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(new Date(s));
    }

    /*
     * 将时间戳转换为时间
     */
    public static String TimeStamp2Date(long s, String format) {
        // Uses the device's default time zone, unlike the GMT+8 formatters above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(s));
    }


    /**
     * 将时间戳转换为时间
     */
    public static String TimeStamp2Date(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(s));
    }

    public static void main(String[] args) throws ParseException {
        String time = "2013-11-11 18:35:35";
        // Single-letter m and s still parse two-digit fields, so the sample string parses and its
        // relative label is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        Date date = sdf.parse(time);

        System.out.println(format(date));
    }

    /**
     * Picks a label by the gap from now. Under a minute it counts seconds, under 45 minutes
     * minutes, under a day hours, under two days it says yesterday, under 30 days it counts days,
     * under 336 days 30-day months, and beyond that years of 360 days. Each count below 1 is
     * raised to 1, so a 340-day gap gives 11 months, then 0 years, and prints 1年前. A future time
     * gives a negative gap and so 1秒前.
     */
    public static String format(Date time) {
        String strTime = "";
        Date currentTime = new Date();
        long c_time = currentTime.getTime();
        long old_time = time.getTime();
        long gapTime = c_time - old_time;
        if (gapTime < ONE_MINUTE) {
            long temp = toSeconds(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_SECOND_AGO;
        } else if (gapTime < ONE_MINUTE * 45) {
            long temp = toMinutes(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_MINUTE_AGO;
        } else if (gapTime < ONE_DAY) {
            // A 50-minute gap lands here with 0 whole hours, which the clamp turns into 1小时前.
            long temp = toHours(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_HOUR_AGO;
        } else if (gapTime < ONE_DAY * 2) {
            strTime = "昨天";
        } else if (gapTime < ONE_DAY * 30) {
            long temp = toDays(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_DAY_AGO;
        } else if (gapTime < ONE_DAY * 12 * 28) {
            long temp = toMonths(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_MONTH_AGO;
        } else {
            long temp = toYears(gapTime);
            strTime = (temp <= 0 ? 1 : temp) + ONE_YEAR_AGO;
        }
        return strTime;
    }

    /**
     * The converters divide down by whole units and truncate, so a month is 30 days and a year is
     * 12 such months.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }


    /**
     * 判断时间和现在时间的前后 大于15分钟
     *
     * @param date  时间 传递是秒时间戳
     * @return
     */
    public static int compareTimeBig15Net(long date,long now) {
        // Works entirely in seconds: returns 1 once date plus 900 seconds is before now, e.g. date
        // 1000 and now 2000 give 1900 < 2000, so 1.
        date = date+15*60 ;
        if (date < now) {
            return 1;
        } else if (date > now) {
            return -1;
        } else {
            return 0;
        }
    }


    public static long getPoor(long date,long nowDate) {
        // Returns the milliseconds left until 15 minutes after date, with both inputs in seconds;
        // e.g. date 1000 and nowDate 1500 give 1900000 - 1500000 = 400000 ms, and the result goes
        // negative once the window has passed.
        long time = (date)*1000+15*60*1000;
        nowDate = nowDate*1000;
        return time-nowDate;
    }
}
