package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {
    private static final Spannable.Factory FACTORY = Spannable.Factory.getInstance();

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every text passes through here, so markup is turned into images however the text
        // arrives. The requested buffer type is replaced by SPANNABLE so the spans are kept.
        super.setText(createImageSpannable(getContext(), text), BufferType.SPANNABLE);
    }

    /**
     * Replaces all occurrences of [img src=x/] in {@param s} with images;
     *
     * @return true if at least one thing was replaced, and false otherwise
     */
    private static boolean applyImageSpans(final Context context, final Spannable s) {
        // Matches the literal "[img src=", then a name of letters, digits and underscores, then
        // "/]". For example, "[img src=ic_bulb/]" gives group 1 "ic_bulb".
        final Matcher matcher = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(s);
        boolean success = false;
        while (matcher.find()) {
            // Remove image spans lying inside the match,
            // stopping at the first one that reaches beyond it
            final ImageSpan[] spans = s.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            boolean exists = true;
            for (final ImageSpan imageSpan: spans) {
                if ((s.getSpanStart(imageSpan) >= matcher.start()) && (s.getSpanEnd(imageSpan) <= matcher.end())) {
                    s.removeSpan(imageSpan);
                } else {
                    exists = false;
                    break;
                }
            }
            final String drawableName = s.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // Looks up the name among the app's drawables. A name with no matching drawable yields
            // 0.
            final int drawableId = context.getResources().getIdentifier(drawableName, "drawable",
                    context.getPackageName());

            // Spans already removed for this match stay removed even when this flag ends up false.
            if (exists) {
                // only apply a new span if no image span reaches beyond the match
                s.setSpan(new ImageSpan(context, drawableId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                success = true;
            }
        }
        return success;
    }

    /**
     * Replaces all occurrences of [img src=x/] in {@param text} with images
     */
    private static Spannable createImageSpannable(final Context context, final CharSequence text) {
        Spannable spannable = FACTORY.newSpannable(text);
        applyImageSpans(context, spannable);
        return spannable;
    }
}
