/*
 * Formats timestamps, durations and counts into display strings, mostly through static
 * SimpleDateFormat instances created when the class loads. Two of those patterns come from string
 * resources read through MyApplication's context, so that context must be ready before the class
 * is first used. Several methods pick a shorter form when the time falls in the current year or
 * day. The community and relative formatters sort the gap between now and the timestamp into
 * seconds, minutes, hours, days or longer spans. Where a method catches exceptions, it prints them
 * and returns an empty string or a fallback form.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;

public final class TimeFormatUtil {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM月", Locale.getDefault());
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat(MyApplication.getAppContext().getString(R.string.talriria_DATE_FORMAT_Md), Locale.getDefault());
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(MyApplication.getAppContext().getString(R.string.talriria_DATE_FORMAT_MMdd_HHmm), Locale.getDefault());
    public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    public static final SimpleDateFormat yearMonthDashFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat dotYearMonthFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public static String formatTime(long value) {
        Date date = new Date(value);
        SimpleDateFormat format = timeFormat;
        try {
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatRelativeTime(long timestamp) {
        Calendar inCalendar = Calendar.getInstance();
        inCalendar.setTimeInMillis(timestamp);
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(System.currentTimeMillis());
        // The gap is absolute, so future timestamps read the same as past ones, and each bound is
        // inclusive. For example, 90 seconds gives 90/60 = 1 minute, and 7200 seconds gives 2
        // hours.
        long diffSeconds = Math.abs(curCalendar.getTimeInMillis() - timestamp) / 1000;
        if (diffSeconds <= 60) {
            return "刚刚";
        }
        if (diffSeconds <= 3600) {
            return (diffSeconds / 60) + "分钟前";
        }
        if (diffSeconds <= 86400) {
            return (diffSeconds / 3600) + "小时前";
        }
        // 2592000 seconds is 30 days and 31104000 is 360 days; months are counted in 30-day
        // blocks, so 45 days gives 1 month.
        if (diffSeconds <= 2592000) {
            return ((diffSeconds / 3600) / 24) + "天前";
        }
        if (diffSeconds <= 31104000) {
            return (((diffSeconds / 3600) / 24) / 30) + "月前";
        }
        // Beyond 360 days the difference in calendar years is used (Calendar field 1 is YEAR),
        // raised to at least 1 so that a gap that crosses no year boundary still reads as one
        // year.
        return Math.max(1, Math.abs(curCalendar.get(1) - inCalendar.get(1))) + "年前";
    }

    public static String formatChatTime(long value) {
        Date date = new Date(value);
        // A timestamp from today gets the localized "today" prefix followed by HH:mm.
        if (DateUtils.isToday(value)) {
            SimpleDateFormat format = timeFormat;
            return MyApplication.getAppContext().getString(R.string.talriria_today) + format.format(date);
        }
        SimpleDateFormat format2 = dateTimeFormat;
        try {
            // The year is taken from the first four characters of the full yyyy-MM-dd HH:mm:ss
            // form. If it matches the current year, the month-day-time resource pattern is used
            // instead; on any parse error the full form is kept.
            String year = format2.format(date).substring(0, 4);
            if (Calendar.getInstance().get(1) == Integer.parseInt(year)) {
                format2 = monthDayTimeFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format2.format(date);
    }

    public static String formatShortDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = yearMonthFormat;
        try {
            Calendar curCalendar = Calendar.getInstance();
            Calendar srcCalendar = Calendar.getInstance();
            srcCalendar.setTimeInMillis(timestamp);
            // In the current calendar year the year is dropped, and one leading zero is then cut,
            // so "03月" becomes "3月".
            if (curCalendar.get(1) == srcCalendar.get(1)) {
                dateFormat = monthFormat;
            }
            String ret = dateFormat.format(date);
            if (TextUtils.isEmpty(ret) || !ret.startsWith("0")) {
                return ret;
            }
            return ret.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDuration(long duration) {
        // Fractions of a second are truncated. For example, 3725000 ms is 3725 s, or 62 minutes
        // and 5 seconds, printed as 1:02:05, while 125000 ms prints as 2:05.
        int seconds = (int) (duration / 1000);
        int mins = seconds / 60;
        seconds %= 60;
        if (mins < 60) {
            return String.format("%d:%02d", new Object[]{Integer.valueOf(mins), Integer.valueOf(seconds)});
        }
        int hours = mins / 60;
        mins %= 60;
        return String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(mins), Integer.valueOf(seconds)});
    }

    public static String formatConversationTime(Context ctx, long when) {
        String shortText = null;
        // A null context gives null; otherwise the context argument is not used, and the strings
        // come from AppContext.
        if (ctx == null) {
            return shortText;
        }
        Time time = new Time();
        time.set(when);
        Time now = new Time();
        now.setToNow();
        shortText = time.format("%H:%M");
        // The year check comes first, so yesterday across New Year shows a full date; the
        // "yesterday" and "day before" labels compare day-of-year only within the same year.
        if (time.year != now.year) {
            return time.format("%Y-%m-%d");
        }
        if (time.yearDay != now.yearDay) {
            if (time.yearDay == now.yearDay - 1) {
                shortText = AppContext.getContext().getString(R.string.talriria_yesterday) + " " + shortText;
            } else if (time.yearDay == now.yearDay - 2) {
                shortText = AppContext.getContext().getString(R.string.talriria_before_yesterday) + " " + shortText;
            } else {
                shortText = time.format("%m-%d");
            }
        }
        return shortText;
    }

    public static String formatNowForFileName() {
        return fileNameFormat.format(new Date());
    }

    public static String formatDate(long time) {
        Date tempD = new Date();
        tempD.setTime(time);
        return dateFormat.format(tempD);
    }

    public static String formatCommunityTime(long timeValue) {
        // Zero is treated as no time and gives an empty string.
        if (timeValue == 0) {
            return "";
        }
        long nowValue = System.currentTimeMillis();
        int timezoneFix = TimeZone.getDefault().getRawOffset();
        long nowValue__MS = nowValue + ((long) timezoneFix);
        long nowDay = 0;
        // start of the current local day in UTC millis
        if (nowValue__MS >= 0) {
            nowDay = 86400000;
            nowDay *= nowValue__MS / nowDay;
        } else {
            double mod = ((double) nowValue__MS) * -1.0d;
            double d = mod / 86400000;
            nowDay = (long) (mod / 86400000);
            if (d > ((double) nowDay)) {
                nowDay++;
            }
            nowDay = -86400000 * nowDay;
        }
        nowDay -= (long) timezoneFix;
        String ret = "";
        long timeDiff = nowValue - timeValue;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar srcCalendar = Calendar.getInstance();
        srcCalendar.setTimeInMillis(timeValue);
        // A future timestamp less than five minutes ahead reads as "just now"; one further ahead
        // shows its date.
        if (nowValue < timeValue) {
            if ((-timeDiff) < 300000) {
                ret = AppContext.getContext().getString(R.string.talriria_community_datetime_just_now);
            } else {
                ret = df.format(srcCalendar.getTime());
            }
        } else if (timeValue > nowDay) {
            if (timeDiff < 60000) {
                ret = AppContext.getContext().getString(R.string.talriria_community_datetime_just_now);
            } else if (timeDiff < 3600000) {
                int mins = (int) (timeDiff / 60000);
                if (mins > 1) {
                    ret = StringFormatter.format(R.string.talriria_community_datetime_n_mins_ago, Integer.valueOf(mins));
                } else {
                    ret = AppContext.getContext().getString(R.string.talriria_community_datetime_one_min_ago);
                }
            } else if (timeDiff < 86400000) {
                int hours = (int) (timeDiff / 3600000);
                if (hours > 1) {
                    ret = StringFormatter.format(R.string.talriria_community_datetime_n_hours_ago, Integer.valueOf(hours));
                } else {
                    ret = AppContext.getContext().getString(R.string.talriria_community_datetime_one_hour_ago);
                }
            } else {
                ret = df.format(srcCalendar.getTime());
            }
        } else {
            // Before today, the day count adds one to the number of whole days between the
            // timestamp and the start of today. For example, 1 hour before that start gives 0 + 1
            // = 1 (yesterday), and 30 hours before gives 1 + 1 = 2. A count of 7 or more shows the
            // date.
            int days = (int) ((nowDay - timeValue) / 86400000L) + 1;
            if (days == 1) {
                ret = AppContext.getContext().getString(R.string.talriria_community_datetime_yesterday);
            } else if (days < 7) {
                ret = StringFormatter.format(R.string.talriria_community_datetime_n_days_ago, Integer.valueOf(days));
            } else {
                ret = df.format(srcCalendar.getTime());
            }
        }
        return ret;
    }

    public static String formatHms(long second) {
        String t = "0:00:00";
        // Zero or negative input gives "0:00:00". Hours are neither padded nor capped, so 3725
        // gives "1:02:05" and 59 gives "0:00:59".
        if (second <= 0) {
            return t;
        }
        StringBuilder sb = new StringBuilder();
        long hour;
        long minute;
        long s;
        if (second >= 3600) {
            hour = second / 3600;
            minute = (second % 3600) / 60;
            s = (second % 3600) % 60;
            sb.append(hour).append(":").append(format2DigitFormNumber(minute)).append(":").append(format2DigitFormNumber(s));
        } else if (second >= 60) {
            minute = second / 60;
            s = second % 60;
            sb.append(0).append(":").append(format2DigitFormNumber(minute)).append(":").append(format2DigitFormNumber(s));
        } else {
            sb.append(0).append(":").append("00").append(":").append(format2DigitFormNumber(second));
        }
        return sb.toString();
    }

    private static String format2DigitFormNumber(long num) {
        String temp = String.valueOf(num);
        // Pads only one-digit values with a zero; the callers pass minutes and seconds in the
        // range 0 to 59.
        if (temp.length() == 1) {
            return "0" + String.valueOf(temp);
        }
        return temp;
    }

    public static String formatNumber(long number) {
        return NumberFormat.getInstance().format(number);
    }

    public static int currentYear() {
        Time curTime = new Time();
        curTime.setToNow();
        return curTime.year;
    }

    public static int currentMonth() {
        Time curTime = new Time();
        curTime.setToNow();
        // Time.month counts from 0, so one is added to report 1 to 12.
        return curTime.month + 1;
    }

    public static String formatDateSeconds(long mSeconds) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is made 1-based
        // and no part is zero-padded, and the argument is divided by 1000 before it is used as
        // milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mSeconds / 1000);
        return calendar.get(1) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(5);
    }

    public static String formatDateTimeMinutes(long mSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mSeconds / 1000);
        StringBuilder sb = new StringBuilder();
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; only the minute is padded to two digits.
        sb.append(calendar.get(1)).append("-").append(calendar.get(2) + 1).append("-").append(calendar.get(5)).append(" ").append(calendar.get(11)).append(":");
        int minute = calendar.get(12);
        sb.append(minute < 10 ? "0" + minute : Integer.valueOf(minute));
        return sb.toString();
    }

    public static long todayStartMillis() {
        // Shifts the current time by the raw offset, floors it to a day boundary and then
        // subtracts the raw offset; daylight saving is not considered.
        long offset = (long) TimeZone.getDefault().getRawOffset();
        return (((System.currentTimeMillis() + offset) / 86400000) * 86400000) - offset;
    }
}
