/*
 * Shows a themed dialog with a title, a vertical RecyclerView list supplied by the caller, and up
 * to three buttons that report presses to listeners. ListSelectDialogBuilder requires an adapter
 * and passes it into the constructor, which attaches it right after the views are bound. build()
 * then hides each button that has no listener and applies labels with platform fallbacks. The
 * dialog keeps no selection of its own, so whatever an item tap selects lives in the adapter.
 * Unlike the input dialog, an OK press is not validated.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class ListSelectDialog extends BaseDialog {
    @BindView(R.id.btn_neutral)
    protected Button neutralButton;

    @BindView(R.id.btn_ok)
    protected Button okButton;

    @BindView(R.id.btn_cancel)
    protected Button cancelButton;

    @BindView(R.id.list)
    protected RecyclerView recyclerView;

    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    protected ListSelectDialog(Context context, RecyclerView.Adapter adapter) {
        // Theme value 0 selects the light list layout, and any other value selects the dark one.
        // Binding must follow the superclass constructor so that the custom view exists.
        super(new MaterialDialog.Builder(context).customView(ThemeManager.getTheme() == 0 ? R.layout.dialog_list_light : R.layout.dialog_list_dark, false).cancelable(true));
        ButterKnife.bind(this, getCustomView());

        // A RecyclerView lays out no items without a layout manager, so one is set here with the
        // dialog's context.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClicked(Button button) {
        // The OK listener is called with no check on the list's state.
        if (okListener != null) {
            okListener.onClick(this);
        }
    }

    @OnClick(R.id.btn_neutral)
    protected void onNeutralClicked(Button button) {
        if (neutralListener != null) {
            neutralListener.onClick(this);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked(Button button) {
        if (cancelListener != null) {
            cancelListener.onClick(this);
        }
    }

    /**
     * These are filled only by build(). A null listener means its button is hidden.
     */
    ListSelectListener okListener;
    ListSelectListener neutralListener;
    ListSelectListener cancelListener;

    public interface ListSelectListener {
        void onClick(ListSelectDialog dialog);
    }

    public static class ListSelectDialogBuilder {
        Context context;
        ListSelectListener okListener;
        String okText;

        ListSelectListener neutralListener;
        String neutralText;

        ListSelectListener cancelListener;
        String cancelText;

        String title;
        /**
         * This is required; build() rejects a null adapter.
         */
        RecyclerView.Adapter adapter;

        public ListSelectDialogBuilder(Context context) {
            this.context = context;
        }

        public ListSelectDialogBuilder setOkListener(ListSelectListener listener) {
            okListener = listener;
            return this;
        }

        public ListSelectDialogBuilder setOkText(String text) {
            okText = text;
            return this;
        }

        public ListSelectDialogBuilder setOkTextRes(int textRes) {
            return setOkText(context.getString(textRes));
        }

        public ListSelectDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListSelectDialogBuilder setTitleRes(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public ListSelectDialogBuilder setCancelListener(ListSelectListener listener) {
            cancelListener = listener;
            return this;
        }

        public ListSelectDialogBuilder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public ListSelectDialogBuilder setCancelTextRes(int textRes) {
            return setCancelText(context.getString(textRes));
        }

        public ListSelectDialogBuilder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ListSelectDialog build() {
            // A missing adapter fails here, before any layout is inflated.
            if(adapter == null) throw new IllegalArgumentException("Adapter should not be null");

            final ListSelectDialog dialog = new ListSelectDialog(context, adapter);

            // Each button follows the same rule: a null listener hides it, otherwise it is shown,
            // labelled and wired. The fallback labels are the platform's "OK", "Cancel" and "No".
            if (okListener == null) {
                dialog.okButton.setVisibility(View.GONE);
            } else {
                dialog.okButton.setVisibility(View.VISIBLE);
                dialog.okButton.setText(TextUtils.isEmpty(okText) ? context.getString(android.R.string.ok) : okText);
                dialog.okListener = okListener;
            }

            if (neutralListener == null) {
                dialog.neutralButton.setVisibility(View.GONE);
            } else {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                dialog.neutralButton.setText(TextUtils.isEmpty(neutralText) ? context.getString(android.R.string.cancel) : neutralText);
                dialog.neutralListener = neutralListener;
            }

            if (cancelListener == null) {
                dialog.cancelButton.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.no) : cancelText);
                dialog.cancelListener = cancelListener;
            }

            // An empty title leaves whatever title text the layout declares. This differs from the
            // input dialog, which hides an empty header.
            if (!TextUtils.isEmpty(title)) {
                dialog.titleTextView.setText(title);
            }

            return dialog;
        }
    }
}
