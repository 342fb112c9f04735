/*
 * Reads an HTML switch and raw text from the view's XML attributes. When the switch is set, it
 * replaces the text with that text parsed as HTML; otherwise the superclass's attribute handling
 * stands.
 */
package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.vallerio.wifi_bulb.R;

/**
 * Custom implementation of TextView that enables HTML formatting
 */
public class TextViewEx extends AppCompatTextView {
    public TextViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewEx, 0, 0);

        try {
            // Index 1 of the styleable is read as the HTML switch and index 0 as the source text.
            // Parsing runs only when the switch is true and the text is non-null.
            boolean isHtml = arr.getBoolean(1, false);
            if (isHtml) {
                String rawText = arr.getString(0);
                if (rawText != null) {
                    // Below API 24 only the one-argument fromHtml exists; from API 24 the legacy
                    // mode is passed explicitly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        setText(Html.fromHtml(rawText));
                    } else {
                        setText(Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY));
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so the view keeps whatever text the superclass
            // constructor set.
            ex.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when parsing throws.
            arr.recycle();
        }
    }
}
