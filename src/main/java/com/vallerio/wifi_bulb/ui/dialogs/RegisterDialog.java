/*
 * Collects an email, a first name and a last name and reports the result through RegisterCallback.
 * OK submits only when the email matches the platform email pattern and both names are non-empty;
 * otherwise a long toast reports invalid input. Refuse is forwarded as is, and neither button
 * reaches the caller until setCallback has supplied a listener.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;

public class RegisterDialog extends BaseDialog {

    @BindView(R.id.edit_email)
    protected EditText emailEditText;
    @BindView(R.id.edit_first_name)
    protected EditText firstNameEditText;
    @BindView(R.id.edit_last_name)
    protected EditText lastNameEditText;

    private RegisterCallback callback;

    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClick() {
        // Short-circuit && means a bad email skips the name checks. A whitespace-only name passes,
        // since TextUtils.isEmpty only tests for null or zero length.
        if (isValidEmail(emailEditText.getText()) &&
                isNotEmpty(firstNameEditText.getText()) &&
                isNotEmpty(lastNameEditText.getText())) {
            if (callback != null) {
                // This dialog always passes null as the picture path.
                callback.onSubmit(emailEditText.getText().toString(),
                        firstNameEditText.getText().toString(),
                        lastNameEditText.getText().toString(),
                        null);
            }
        } else {
            Toast.makeText(getContext(), R.string.error_invalid_input, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btn_refuse)
    protected void onRefuseClick() {
        if (callback != null) callback.onRefuse();
    }

    private boolean isNotEmpty(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence);
    }

    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    protected RegisterDialog() {
        super(null);
    }

    public interface RegisterCallback {
        void onRefuse();

        void onSubmit(String email, String firstName, String lastName, String picturePath);
    }
}
