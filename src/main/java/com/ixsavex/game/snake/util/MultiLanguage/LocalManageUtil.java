package com.ixsavex.game.snake.util.MultiLanguage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the system language in preferences. The game has no language chooser, so the language
 * in use is the saved system language.
 */
public class LocalManageUtil {

    private static final String PREF_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "system_language";
    private static final String KEY_COUNTRY = "system_country";

    /**
     * Returns the saved system locale, or the context's current one when none is saved yet.
     */
    public static Locale getSetLanguageLocale(Context context) {
        SharedPreferences pref = getPref(context);
        String language = pref.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return context.getResources().getConfiguration().locale;
        }
        return new Locale(language, pref.getString(KEY_COUNTRY, ""));
    }

    public static void saveSystemCurrentLanguage(Context context) {
        saveSystemCurrentLanguage(context, context.getResources().getConfiguration());
    }

    /**
     * Saves the locale of the given configuration, which holds the system language.
     */
    public static void saveSystemCurrentLanguage(Context context, Configuration newConfig) {
        Locale locale = newConfig.locale;
        getPref(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .commit();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
