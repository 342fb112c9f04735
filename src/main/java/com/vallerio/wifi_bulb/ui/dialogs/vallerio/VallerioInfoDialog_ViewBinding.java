/*
 * Injects the info dialog's three buttons and its text view, and routes each button's clicks to
 * the matching handler as a Button. All four views are required, so the constructor throws if the
 * layout lacks one or a button id refers to a view of another type. Clicks pass through
 * ButterKnife's debouncing listener, which ignores rapid repeat clicks. unbind clears the injected
 * fields and detaches the click listeners, and may run only once.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioInfoDialog_ViewBinding implements Unbinder {
    private VallerioInfoDialog target;

    private View okView;
    private View neutralView;
    private View cancelView;

    public VallerioInfoDialog_ViewBinding(final VallerioInfoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okButton' and method 'onOkClicked'");
        target.okButton = Utils.castView(view, R.id.btn_ok, "field 'okButton'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // castParam checks the view's type again at click time and throws rather than pass
                // a non-Button to the handler.
                target.onOkClicked(Utils.castParam(view, "doClick", 0, "onOkClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'neutralButton' and method 'onNeutralClicked'");
        target.neutralButton = Utils.castView(view, R.id.btn_neutral, "field 'neutralButton'", Button.class);
        neutralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNeutralClicked(Utils.castParam(view, "doClick", 0, "onNeutralClicked", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton' and method 'onCancelClicked'");
        target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked(Utils.castParam(view, "doClick", 0, "onCancelClicked", 0, Button.class));
            }
        });
        // The text view is found last, but all injection finishes before ButterKnife.bind returns,
        // so build() sees it set.
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'infoTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Held locally so the dialog's four fields can still be nulled after this.target is
        // cleared.
        VallerioInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.okButton = null;
        target.neutralButton = null;
        target.cancelButton = null;
        target.infoTextView = null;

        okView.setOnClickListener(null);
        okView = null;
        neutralView.setOnClickListener(null);
        neutralView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
