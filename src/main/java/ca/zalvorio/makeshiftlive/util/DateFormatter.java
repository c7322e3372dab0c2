/*
 * Formats dates and date ranges with SimpleDateFormat, in the supported app locale and a chosen
 * time zone, taking patterns from string resources so each language can supply its own. Format
 * holds the public patterns; FormatRange holds the range patterns and is only used inside this
 * class. getFormattedDateRange picks a start and end pattern pair by comparing year and month in
 * the target zone, then joins the two texts with " - ". Every call builds a fresh
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package ca.zalvorio.makeshiftlive.util;

import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftcommon.util.DateFormatterExceptions;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public final class DateFormatter {
    private DateFormatter() {}

    public enum Format {
        MONTH_YEAR(R.string.format_month_year),
        SHORT_MONTH_DAY(R.string.format_short_month_day),
        SHORT_MONTH_DAY_COMMA_YEAR(R.string.format_short_month_day_comma_year),
        WEEKDAY_COMMA_SHORT_MONTH_DAY(R.string.format_weekday_comma_short_month_day);

        private final int resId;

        Format(int resId) {
            this.resId = resId;
        }


        /**
         * Reads the pattern from resources on each call rather than caching it.
         */
        public String getPattern() {
            return MakeShiftLiveApp.getApp().getString(resId);
        }
    }

    private enum FormatRange {
        NO_RANGE(R.string.format_range_no_range),
        SAME_YEAR_SAME_MONTH_START(R.string.format_range_same_year_same_month_start),
        SAME_YEAR_SAME_MONTH_END(R.string.format_range_same_year_same_month_end),
        SAME_YEAR_DIFFERENT_MONTH_START(R.string.format_range_same_year_different_month_start),
        SAME_YEAR_DIFFERENT_MONTH_END(R.string.format_range_same_year_different_month_end),
        DIFFERENT_YEAR_START(R.string.format_range_different_year_start),
        DIFFERENT_YEAR_END(R.string.format_range_different_year_end);

        private final int resId;

        FormatRange(int resId) {
            this.resId = resId;
        }

        private String getPattern() {
            return MakeShiftLiveApp.getApp().getString(resId);
        }
    }

    public static String getFormattedDate(Date date, Format format) {
        return getFormattedDate(date, format, DateTimeZone.getDefault());
    }

    /**
     * Same as getFormattedDate but in UTC, so the printed calendar day does not depend on the
     * device zone.
     */
    public static String getUTCFormattedDate(Date date, Format format) {
        return getFormattedDate(date, format, DateTimeZone.UTC);
    }

    /**
     * Builds a new SimpleDateFormat per call because it is not thread-safe. The date symbols from
     * DateFormatterExceptions replace the locale's own, and the time zone decides which calendar
     * day and hour are printed.
     */
    public static String getFormattedDate(Date date, Format format, DateTimeZone timeZone) {
        Locale locale = Language.getSupportedLocale();
        TimeZone tz = timeZone.toTimeZone();
        SimpleDateFormat df = new SimpleDateFormat(format.getPattern(), locale);
        df.setTimeZone(tz);

        DateFormatSymbols symbols = DateFormatterExceptions.getDateFormatSymbols();
        df.setDateFormatSymbols(symbols);
        return df.format(date);
    }

    /**
     * Get a formated string with the date range
     * @param start start date
     * @param end end date
     * @param timeZone timezone
     * @return the formatted range, a single formatted date if the start and end date have the same day,
     * or an empty string if either date is null
     */
    public static String getFormattedDateRange(Date start, Date end, DateTimeZone timeZone){
        String value = "";
        if(start != null && end != null){
            // Same-day is judged in timeZone, so the same two instants can be one date in one zone
            // and a range in another.
            if(DateUtil.isSameDay(start, end, timeZone)){
                value = getFormattedDate(start, FormatRange.NO_RANGE, timeZone);
            } else{
                TimeZone tz = timeZone.toTimeZone();
                Calendar startCal = Calendar.getInstance(tz);
                startCal.setTime(start);
                Calendar endCal = Calendar.getInstance(tz);
                endCal.setTime(end);
                FormatRange formatStart;
                FormatRange formatEnd;

                // Example: the 3rd and the 9th of one month use the same-month pair, the last day
                // of one month and the first of the next in the same year use the different-month
                // pair, and days in two calendar years use the different-year pair. Year and month
                // are read in timeZone, so a date near midnight can fall in a different month than
                // in the device zone.
                if(startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)){
                    if(startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)){
                        formatStart = FormatRange.SAME_YEAR_SAME_MONTH_START;
                        formatEnd = FormatRange.SAME_YEAR_SAME_MONTH_END;
                    } else{
                        formatStart = FormatRange.SAME_YEAR_DIFFERENT_MONTH_START;
                        formatEnd = FormatRange.SAME_YEAR_DIFFERENT_MONTH_END;
                    }
                }else{
                   formatStart = FormatRange.DIFFERENT_YEAR_START;
                    formatEnd = FormatRange.DIFFERENT_YEAR_END;
                }

                String startText = getFormattedDate(start, formatStart, timeZone);
                String endText = getFormattedDate(end, formatEnd, timeZone);
                value = startText + " - " + endText;
            }
        }
        return value;
    }


    /**
     * Same steps as the public overload, but for range patterns; it is private because FormatRange
     * is private.
     */
    private static String getFormattedDate(Date date, FormatRange format, DateTimeZone timeZone) {
        Locale locale = Language.getSupportedLocale();
        TimeZone tz = timeZone.toTimeZone();
        SimpleDateFormat df = new SimpleDateFormat(format.getPattern(), locale);
        df.setTimeZone(tz);

        DateFormatSymbols symbols = DateFormatterExceptions.getDateFormatSymbols();
        df.setDateFormatSymbols(symbols);
        return df.format(date);
    }
}
