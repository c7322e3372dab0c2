/*
 * Formats a numeric string as currency with the display locale's number layout but always with a
 * "$" symbol. Null returns null, and Spanish locales are formatted as English.
 */
package ca.zalvorio.makeshiftlive.util;

import ca.zalvorio.makeshiftcommon.i18n.Language;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyFormatter {
    private static final String DEFAULT_CURRENCY_SYMBOL = "$";

    private CurrencyFormatter() {}

    public static String getFormattedCurrency(String currency) {
        if (currency == null) return null;

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(getLocaleForDisplay());
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setCurrencySymbol(DEFAULT_CURRENCY_SYMBOL);
        formatter.setDecimalFormatSymbols(symbols);

        // Float.valueOf throws NumberFormatException for non-numeric text. Example: "12.5" in a US
        // English locale gives "$12.50".
        return formatter.format(Float.valueOf(currency));
    }

    private static Locale getLocaleForDisplay() {
        Locale currentLocale = Language.getSupportedLocale();

        // Matches any language code that contains "es".
        if (currentLocale.getLanguage().contains("es")) {
            currentLocale = new Locale("en");
        }

        return currentLocale;
    }
}
