/*
 * Compares the current supported locale with the cached pair on every call, and rebuilds the
 * symbols under a class lock when the two differ. The builder removes periods from short month and
 * weekday names only when the supported language is French or Spanish. It then strips periods and
 * afterwards spaces from the AM/PM strings for every language.
 */
package ca.zalvorio.makeshiftcommon.util;

import android.util.Pair;

import ca.zalvorio.makeshiftcommon.i18n.Language;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Provides date format symbols for the supported locale, with periods and spaces
 * stripped from some of the symbol strings. The result is cached per locale.
 */
public final class DateFormatterExceptions {
    /**
     * The locale and its symbols sit in one pair that is swapped as a unit, so a reader never gets
     * symbols built for a different locale than the one recorded. The volatile keyword makes a new
     * pair visible to other threads.
     */
    private static volatile Pair<Locale, DateFormatSymbols> localSymbolsPair;

    private DateFormatterExceptions() {}

    public static DateFormatSymbols getDateFormatSymbols() {
        Locale locale = Language.getSupportedLocale();
        if(DateFormatterExceptions.replacePairCheck(locale)) {
            synchronized (DateFormatterExceptions.class) {
                // The check is repeated inside the lock, so two threads that both saw a stale pair
                // rebuild it only once.
                if (DateFormatterExceptions.replacePairCheck(locale)) {
                    localSymbolsPair = new Pair<>(locale, DateFormatterExceptions.getDateFormatSymbols(locale));
                }
            }
        }
        return localSymbolsPair.second;
    }

    private static boolean replacePairCheck(Locale locale) {
        return (localSymbolsPair == null || !locale.equals(localSymbolsPair.first));
    }

    private static DateFormatSymbols getDateFormatSymbols(Locale locale) {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);

        // French and Spanish: remove extra "." from short month and weekday names
        String langCode = Language.getSupportedLanguageCode();
        if(langCode.equals(Language.FRENCH.getCode()) || langCode.equals(Language.SPANISH.getCode())) {
            stripWeeksAndMonths(dateFormatSymbols);
        }

        // Remove spaces and periods from the AM/PM strings
        dateFormatSymbols.setAmPmStrings(replaceAll(" ", replaceAll("\\.", dateFormatSymbols.getAmPmStrings())));

        return dateFormatSymbols;
    }

    private static void stripWeeksAndMonths(DateFormatSymbols dateFormatSymbols) {
        dateFormatSymbols.setShortMonths(
                replaceAll("\\.", dateFormatSymbols.getShortMonths()));
        dateFormatSymbols.setShortWeekdays(
                replaceAll("\\.", dateFormatSymbols.getShortWeekdays()));

    }

    private static String[] replaceAll(String regex, String[] array) {
        String[] stripedArray = new String[array.length];
        for(int i = 0; i < array.length; i++) {
            // Every regex match in each element is removed and the result goes into a new array,
            // leaving the input array unchanged; for example, "janv." becomes "janv".
            stripedArray[i] = array[i].replaceAll(regex,"");
        }
        return stripedArray;
    }
}
