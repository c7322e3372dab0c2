package ca.zalvorio.makeshiftcommon.i18n;

import androidx.annotation.Nullable;

import ca.zalvorio.makeshiftcommon.R;

import java.util.Locale;

/**
 * 
 * The languages into which this application can be
 * translated.
 *
 */
public enum Language {
    /**
     * Codes are compared case-insensitively against Locale.toString(), so "en_ca" matches a device
     * locale of "en_CA".
     */
    ENGLISH_US("en", R.string.ms_common_language_english_us),
    ENGLISH_CA("en_ca", R.string.ms_common_language_english_ca),
    FRENCH("fr", R.string.ms_common_language_french),
    SPANISH("es", R.string.ms_common_language_spanish);

    /**
     * Ids come from ordinal(), so reordering or inserting constants changes the id of every later
     * language. Any stored id would then resolve to a different language.
     */
    private final int id;
    private final String code;
    private final int translationId;

    Language(final String code, final int translationId) {
        this.id = this.ordinal();
        this.code = code;
        this.translationId = translationId;
    }

    /**
     * An unknown id falls back to ENGLISH_US rather than returning null.
     */
    public static Language getLanguage(final int id) {
        for (final Language language : Language.values()) {
            if (language.id == id) {
                return language;
            }
        }
        return getDefaultLanguage();
    }

    public static Language getLanguage(final String code) {
        return getLanguage(code, false);
    }

    /**
     * Returns null only when returnNullIfNotFound is true. Otherwise an unmatched code yields the
     * default language.
     */
    @Nullable
    public static Language getLanguage(final String code, final boolean returnNullIfNotFound) {
        for (final Language language : Language.values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return returnNullIfNotFound ? null : getDefaultLanguage();
    }

    public static Language getDefaultLanguage() {
        return Language.ENGLISH_US;
    }

    public int getId() {
        return this.id;
    }

    public String getCode() {
        return this.code;
    }

    public int getTranslationId() {
        return this.translationId;
    }

    /**
     * Returns the language code for the application, taking
     * the system language into consideration. If the device locale
     * is in the available {@link Language} enum codes,
     * then that value will be returned. Otherwise the two-letter
     * language code of the locale is looked up, falling back to
     * {@link #getDefaultLanguage()}.
     *
     * @return the language code for the application
     */
    public static String getSupportedLanguageCode () {
        // The full locale is tried first, then its first two characters. For example, "en_CA"
        // matches ENGLISH_CA, "fr_FR" falls back to "fr" and matches FRENCH, and "de_DE" matches
        // nothing and yields "en".
        String fullCode = Locale.getDefault().toString();

        Language fullCodeLanguage = Language.getLanguage(fullCode, true);
        if (fullCodeLanguage != null) {
            return fullCodeLanguage.getCode();
        }

        String languageOnlyCode = fullCode.substring(0, 2);
        return Language.getLanguage(languageOnlyCode).getCode();
    }

    /**
     * Get the supported locale for the app, taking the system locale into consideration.
     */
    public static Locale getSupportedLocale() {
        // A two-letter code such as "fr" becomes Locale("fr"). A code like "en_ca" splits into a
        // language and an upper-cased country, giving Locale("en", "CA").
        String supportedLanguageCode = getSupportedLanguageCode();
        String[] splitLanguage = supportedLanguageCode.split("_");
        boolean supportedCodeIsValid = splitLanguage.length == 2;

        if (supportedLanguageCode.length() == 2) {
            return new Locale(supportedLanguageCode);
        } else if (supportedLanguageCode.length() > 2
                && supportedCodeIsValid) {
            String language = splitLanguage[0];
            String country = splitLanguage[1].toUpperCase();
            return new Locale(language, country);
        }

        return new Locale(getDefaultLanguage().getCode());
    }

}
