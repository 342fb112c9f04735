/*
 * Keeps the app-wide theme number in a static field and builds MaterialDialog builders with the
 * app's colours already applied. The theme stays 0 until setTheme is called, and the dialogs and
 * ChatTheme compare getTheme() with 0 to choose between light and dark resources.
 */
package com.vallerio.wifi_bulb.ui.theme;

import android.content.Context;
import android.support.annotation.ColorRes;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

public class ThemeManager {
    /**
     * Held only in memory; setTheme stores it nowhere else.
     */
    private static int theme;

    public static int getTheme() {
        return theme;
    }

    public static void setTheme(int theme) {
        ThemeManager.theme = theme;
    }

    public static MaterialDialog.Builder baseDialogBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).btnSelector(R.drawable.selector_upper_button);

        final @ColorRes int titleColorRes = R.color.colorTextVallerio;
        final @ColorRes int itemColorRes = R.color.colorTextInactiveVallerio;
        final @ColorRes int backgroundColorRes = R.color.colorSwipeLayoutBackgroundVallerio;
        final @ColorRes int widgetColorRes = R.color.colorSecondAccentVallerio;
        // The widget colour goes to the positive button and the alert colour to the negative
        // button.
        final @ColorRes int buttonColorRes = R.color.colorAlertVallerio;

        builder.titleColorRes(titleColorRes)
                .itemsColorRes(itemColorRes)
                .backgroundColorRes(backgroundColorRes)
                .positiveColorRes(widgetColorRes)
                .negativeColorRes(buttonColorRes);

        return builder;
    }

    /**
     * Builds on the base colours and adds centred items and title; progress(true, 0) makes the
     * progress indeterminate, so the 0 maximum is not used.
     */
    public static MaterialDialog.Builder centeredDialogBuilder(Context context) {
        return baseDialogBuilder(context)
                .progress(true, 0)
                .itemsGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER)
                .progressIndeterminateStyle(false);
    }
}
