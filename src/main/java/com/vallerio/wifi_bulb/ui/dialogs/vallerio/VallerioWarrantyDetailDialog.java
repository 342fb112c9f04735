/*
 * Collects a name, an order ID and, for users without a stored token, an email, then posts them to
 * the warranty order endpoint. The constructor sets the email field's visibility once, but
 * onApplyClick checks login again, so the email source follows the token at click time. Input is
 * trimmed and validated before any network call. On success the dialog closes and the stored
 * warranty time becomes -1. On failure it only shows a toast and leaves the form open for another
 * try.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.BoosterApi;
import com.vallerio.wifi_bulb.web.BoosterClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioWarrantyDetailDialog extends MaterialDialog {

    @BindView(R.id.email_container)
    View emailContainer;
    @BindView(R.id.edit_full_name)
    EditText fullNameView;
    @BindView(R.id.edit_order_id)
    EditText orderIdView;
    @BindView(R.id.edit_email)
    EditText emailView;

    /**
     * Fetched once per dialog as a field initialiser, before the constructor body runs.
     */
    private BoosterApi api = BoosterClient.getApi();

    /**
     * Package-private, so only code in this package can create it, as VallerioWarrantyDialog does.
     */
    VallerioWarrantyDetailDialog(Context context) {
        super(new Builder(context)
                .cancelable(true)
                .customView(R.layout.dialog_warranty_detail_vallerio, false));
        ButterKnife.bind(this, getCustomView());
        // A logged-in user's email is taken from the account, so the field is hidden
        emailContainer.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        String fullName = fullNameView.getText().toString().trim();
        String orderId = orderIdView.getText().toString().trim();
        String email;
        // When logged in, the hidden email field is ignored and the account email is sent instead.
        if (isLoggedIn()) {
            email = AppPrefs.UserPrefs.getAccountEmail(getContext());
        } else {
            email = emailView.getText().toString().trim();
        }

        // A failed check has already shown its own toast, and this return stops the method before
        // the request is made.
        if (!validateFields(fullName, orderId, email)) return;
        // The request runs on an IO thread, and its result is handled on the main thread, where
        // dismiss and Toast can touch the UI.
        api.storeOrder(email, fullName, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismiss();
                    // -1 is the same value VallerioWarrantyDialog stores when the user chooses not
                    // to be asked.
                    AppPrefs.setWarrantyTime(getContext(), -1);
                }, e -> showToast("Something went wrong. Please try again!"));
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in the order name, order ID, email, so only the first empty one is reported;
     * whitespace-only input was already trimmed to empty.
     */
    private boolean validateFields(String name, String orderId, String email) {
        if (TextUtils.isEmpty(name)) {
            showToast("Name cannot be empty.");
            return false;
        }
        if (TextUtils.isEmpty(orderId)) {
            showToast("Order ID cannot be empty.");
            return false;
        }
        if (email.isEmpty()) {
            showToast("Email cannot be empty.");
            return false;
        }
        return true;
    }

    private Boolean isLoggedIn() {
        // Any non-empty stored token counts as logged in.
        return !TextUtils.isEmpty(AppPrefs.UserPrefs.getUserToken(getContext()));
    }
}
