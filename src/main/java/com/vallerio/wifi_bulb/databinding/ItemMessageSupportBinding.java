/*
 * Binds one support-side chat message row to its views. Setters record the date format, time
 * format, background, message or theme and mark one dirty bit each. executeBindings() uses fixed
 * masks over the combined bits to decide which views to write. The dirty bits and masks work as in
 * the "me" bindings, but the views sit in different slots, for example the container at 1 instead
 * of 3. The bit set is swapped under the instance lock, so work requested during a pass carries
 * over to the next.
 */
package com.vallerio.wifi_bulb.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ChatTheme;
import com.vallerio.wifi_bulb.web.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * executeBindings() writes only the container, the three text views and their colours. The icon,
 * attachment, message container and progress bar are exposed for callers.
 */
public class ItemMessageSupportBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Here the icon takes slot 5, the message container 6, the attachment 7 and the progress bar
     * 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView attachmentView;
    public final FrameLayout container;
    private final RelativeLayout rootView;
    public final ImageView iconView;
    public final LinearLayout messageContainer;
    public final ProgressBar progressBar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private Drawable background;
    private ChatMessage message;
    private ChatTheme theme;
    public final TextView contentText;
    public final TextView dateText;
    public final TextView timeText;

    static {
        sViewsWithIds.put(R.id.img_icon, 5);
        sViewsWithIds.put(R.id.container_message, 6);
        sViewsWithIds.put(R.id.img_attachment, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
    }

    /**
     * Every bit is set until the constructor's invalidateAll() swaps in 0x20.
     */
    private long dirtyFlags = -1L;

    public ItemMessageSupportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Produces 9 views: the root at 0, the container at 1, contentText at 2, dateText at 3 and
        // timeText at 4, then the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        // The casts rely on these slot numbers, so a layout change must keep them in step.
        container = ((FrameLayout) bindings[1]);
        container.setTag(null);

        messageContainer = ((LinearLayout) bindings[6]);
        attachmentView = ((ImageView) bindings[7]);
        iconView = ((ImageView) bindings[5]);

        rootView = ((RelativeLayout) bindings[0]);
        rootView.setTag(null);

        progressBar = ((ProgressBar) bindings[8]);

        timeText = ((TextView) bindings[4]);
        timeText.setTag(null);

        contentText = ((TextView) bindings[2]);
        contentText.setTag(null);

        dateText = ((TextView) bindings[3]);
        dateText.setTag(null);

        setRootTag(root);
        // Arranges the first complete bind of the new views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x20. That bit is in every mask in executeBindings(), so every view
            // is rebound.
            dirtyFlags = 0x20L;
        }
        // Schedules a pass; back-to-back setters share the same executeBindings() run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings() has taken and cleared every pending bit.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets a layout variable by its BR id (1 background, 2 dateFormat, 3 message, 4 theme,
     * 5 timeFormat), as the data binding runtime does; any other id is not set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A wrongly typed value throws ClassCastException at the cast; null is stored without
        // complaint.
        if (variableId == 1) {
            setBackground((Drawable) variable);
        } else if (variableId == 2) {
            setDateFormat((SimpleDateFormat) variable);
        } else if (variableId == 3) {
            setMessage((ChatMessage) variable);
        } else if (variableId == 4) {
            setTheme((ChatTheme) variable);
        } else if (variableId == 5) {
            setTimeFormat((SimpleDateFormat) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The layout observes no fields, so no field change asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Each setter stores its value and ORs in its own bit, so executeBindings() refreshes only the views whose
     * mask includes that bit.
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 0x2 matches only mask 0x22, so a new background touches the container and nothing else.
     */
    public void setBackground(Drawable background) {
        this.background = background;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x4 matches masks 0x2d and 0x2c. createdAt is read and only dateText is rewritten.
     */
    public void setTimeFormat(SimpleDateFormat timeFormat) {
        this.timeFormat = timeFormat;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 0x10 matches only mask 0x30, so a new theme recolours the two time labels and nothing
     * else.
     */
    public void setTheme(ChatTheme theme) {
        this.theme = theme;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and clear happen in one locked step, so a bit set by a concurrent setter is
            // not lost but waits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Every view in this pass is computed from these local copies, not from fields that could
        // change meanwhile.
        final SimpleDateFormat dateFormat = this.dateFormat;
        final Drawable background = this.background;
        final SimpleDateFormat timeFormat = this.timeFormat;
        final ChatMessage message = this.message;
        final ChatTheme theme = this.theme;

        String dateString = null;
        int theme_textColor = 0;
        boolean dateFormatJavaLangObjectNull = false;
        Date messageCreatedAt1 = null;
        String messageContent = null;
        boolean timeFormatJavaLangObjectNull = false;
        String messageCreatedAtTimeString = null;

        // 0x29 joins all, message and dateFormat for timeText, and 0x22 joins all and background
        // for the container.
        final long dateFormatJavaLangObjectNull1 = dirtyFlags & 0x29L;
        final long backgroundJavaLangObjectNull1 = dirtyFlags & 0x22L;
        // 0x2d is the union of the two time-string masks, so createdAt is read whenever either one
        // needs recomputing.
        final boolean timeMessageJavaLangStringNull2 = (dirtyFlags & 0x2dL) != 0;
        final boolean themeJavaLangObjectNull4 = (dirtyFlags & 0x30L) != 0;

        long timeFormatJavaLangObjectNull2 = dirtyFlags & 0x2cL;

        boolean themeJavaLangObjectNull = false;
        long themeJavaLangObjectNull3 = dirtyFlags & 0x30L;


        if (timeMessageJavaLangStringNull2) {

            if (message != null) {
                messageCreatedAt1 = message.createdAt;
            }

            // For example, setDateFormat() alone gives bits 0x1. That matches 0x29 here but not
            // 0x2c, so timeText is recomputed and dateText is not.
            if (dateFormatJavaLangObjectNull1 != 0) {
                dateFormatJavaLangObjectNull = dateFormat != null;

                if (dateFormatJavaLangObjectNull) {
                    dateString = dateFormat.format(messageCreatedAt1);
                }
            }

            if (timeFormatJavaLangObjectNull2 != 0) {
                timeFormatJavaLangObjectNull = timeFormat != null;
                if (timeFormatJavaLangObjectNull) {
                    messageCreatedAtTimeString = timeFormat.format(messageCreatedAt1);
                }
            }
        }
        if (themeJavaLangObjectNull4) {

            // With no theme, colour 0 is written to both labels whenever mask 0x30 matches.
            if (theme != null) {
                themeJavaLangObjectNull = true;
            }
            if (themeJavaLangObjectNull) {
                theme_textColor = theme.textColor;
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            if (message != null) {
                messageContent = message.content;
            }
        }
        if (backgroundJavaLangObjectNull1 != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, background);
        }
        // The dateFormat output goes to timeText, and the timeFormat output goes to dateText.
        if (dateFormatJavaLangObjectNull1 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, dateString);
        }
        if (themeJavaLangObjectNull3 != 0) {
            // Both time labels take the theme's one textColor, while contentText's colour is not
            // changed here.
            this.timeText.setTextColor(theme_textColor);
            this.dateText.setTextColor(theme_textColor);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, messageContent);
        }
        // dateText is written only when mask 0x2c matches: message, timeFormat or a full
        // invalidate.
        if (timeFormatJavaLangObjectNull2 != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, messageCreatedAtTimeString);
        }
    }

    /**
     * Delegates to the two-argument bind() with DataBindingUtil's default component.
     */
    public static ItemMessageSupportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMessageSupportBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as the item_message_support layout is accepted; anything else throws
        // RuntimeException.
        if (!"layout/item_message_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMessageSupportBinding(bindingComponent, view);
    }

}
