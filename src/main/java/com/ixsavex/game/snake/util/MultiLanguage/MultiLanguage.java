package com.ixsavex.game.snake.util.MultiLanguage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the locale chosen by the registered LanguageLocalListener to contexts and to the
 * application's resources. Until init is called, contexts are left as they are.
 */
public class MultiLanguage {

    private static LanguageLocalListener sListener;

    public static void init(LanguageLocalListener listener) {
        sListener = listener;
    }

    /**
     * Returns a context whose resources use the chosen locale, or the given context when no
     * listener is set yet or the locale is already in use.
     */
    public static Context setLocal(Context context) {
        Locale locale = getChosenLocale(context);
        Configuration config = context.getResources().getConfiguration();
        if (locale == null || locale.equals(config.locale)) {
            return context;
        }
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        return context.createConfigurationContext(newConfig);
    }

    /**
     * Puts the chosen locale into the application's resources.
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getChosenLocale(context);
        if (locale == null || locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * A configuration change resets the application's resources to the system locale, so the
     * chosen one is applied again.
     */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }

    private static Locale getChosenLocale(Context context) {
        return sListener == null ? null : sListener.getSetLanguageLocale(context);
    }
}
