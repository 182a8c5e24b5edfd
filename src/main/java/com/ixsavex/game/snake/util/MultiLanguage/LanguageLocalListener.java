/*
 * Declares one callback that maps a Context to a Locale.
 */
package com.ixsavex.game.snake.util.MultiLanguage;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {
    Locale getSetLanguageLocale(Context context);
}
