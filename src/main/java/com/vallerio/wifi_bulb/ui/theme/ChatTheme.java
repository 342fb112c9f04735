/*
 * Holds the text, background and item background colours for a day or a night look, chosen by
 * ThemeManager's theme value: 0 gives the day set and any other value the night set.
 * forCurrentTheme reads each set from colour resources the first time it is needed and stores it
 * in a static field. Later calls return that stored instance whatever context they pass.
 */
package com.vallerio.wifi_bulb.ui.theme;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.vallerio.wifi_bulb.R;

public class ChatTheme {
    /**
     * Filled lazily by forCurrentTheme and reused from then on; nothing here clears them.
     */
    private static ChatTheme dayTheme, nightTheme;

    public final boolean isDay;
    public final int
            textColor,
            backgroundColor,
            itemBackgroundColor;

    public static ChatTheme forCurrentTheme(Context context) {
        int theme = ThemeManager.getTheme();
        if (theme == 0) {
            if (dayTheme == null) {
                dayTheme = createDayTheme(context);
            }
            return dayTheme;
        } else {
            if (nightTheme == null) {
                nightTheme = createNightTheme(context);
            }
            return nightTheme;
        }
    }

    private static ChatTheme createDayTheme(Context context) {
        return new ChatTheme(true,
                ContextCompat.getColor(context, R.color.dayTextColor),
                ContextCompat.getColor(context, R.color.dayBackground),
                ContextCompat.getColor(context, R.color.dayItemBackground));
    }

    private static ChatTheme createNightTheme(Context context) {
        return new ChatTheme(false,
                ContextCompat.getColor(context, R.color.nightTextColor),
                ContextCompat.getColor(context, R.color.nightBackground),
                ContextCompat.getColor(context, R.color.nightItemBackground));
    }

    public ChatTheme(boolean isDay, int textColor, int backgroundColor, int itemBackgroundColor) {
        this.isDay = isDay;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.itemBackgroundColor = itemBackgroundColor;
    }
}
