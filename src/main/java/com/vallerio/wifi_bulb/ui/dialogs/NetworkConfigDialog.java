/*
 * Edits a WifiNetwork's name and password in a themed dialog. The layout is chosen by theme and by
 * whether config.security is still 0. For security 0 the extended layout adds a spinner that
 * writes a security code into the same config as soon as an entry is picked, so that change
 * happens even if the user later cancels. OK validates the fields, copies their text into that
 * same config and passes it to onSave, and cancel only forwards to onCancel. Because the object is
 * edited in place, the caller's WifiNetwork holds the results.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.ui.adapters.SecurityAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class NetworkConfigDialog extends BaseDialog {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.dialogs.NetworkConfigDialog";

    @BindView(R.id.edit_name)
    protected EditText nameEditText;

    @BindView(R.id.txt_network_name)
    protected TextView nameText;

    @BindView(R.id.edit_password)
    protected EditText passwordEditText;

    @BindView(R.id.spinner_security)
    protected Spinner securitySpinner;

    @BindView(R.id.check_show_password)
    protected CheckBox showPasswordCheckBox;

    private WifiNetwork config;
    private NetworkConfigListener listener;

    public NetworkConfigDialog(Context context, WifiNetwork config) {
        // Theme value 0 picks the light pair of layouts. Within each pair, security 0 picks the
        // extended layout. Unlike the other dialogs here, no cancelable flag is set on this
        // builder.
        super(new MaterialDialog.Builder(context).customView(ThemeManager.getTheme() == 0 ?
                (config.security == 0 ? R.layout.dialog_enter_network_extended_light : R.layout.dialog_enter_network_light) :
                (config.security == 0 ? R.layout.dialog_enter_network_extended_dark : R.layout.dialog_enter_network_dark), false));

        this.config = config;
        ButterKnife.bind(this, getCustomView());

        // The name edit field and the name label are both optional in the binding, so whichever
        // one the chosen layout lacks is null and gets skipped.
        if (nameEditText != null) {
            nameEditText.setText(config.ssid);
        }
        if (nameText != null) {
            nameText.setText(config.ssid);
        }

        // The password field is prefilled only when a password is stored. A null or empty password
        // leaves the field as the layout declares it.
        if (!TextUtils.isEmpty(config.password)) {
            passwordEditText.setText(config.password);
        }

        // The spinner is only wired for security 0. With any other code the security stays fixed,
        // and the spinner field is left unused.
        if (this.config.security == 0) {
            String[] securityArray = context.getResources().getStringArray(R.array.setup_network_secures);

            SecurityAdapter adapter = new SecurityAdapter(context, securityArray);

            securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions map to codes one higher. For example, position 2 stores 3.
                    // Only position 3, which stores 4, disables the password field.
                    switch (position) {
                        case 0:
                            passwordEditText.setEnabled(true);
                            NetworkConfigDialog.this.config.security = 1;
                            break;
                        case 1:
                            passwordEditText.setEnabled(true);
                            NetworkConfigDialog.this.config.security = 2;
                            break;
                        case 2:
                            passwordEditText.setEnabled(true);
                            NetworkConfigDialog.this.config.security = 3;
                            break;
                        case 3:
                            passwordEditText.setEnabled(false);
                            NetworkConfigDialog.this.config.security = 4;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The adapter is attached after the listener, so the spinner's initial selection of
            // position 0 also reaches onItemSelected. An untouched spinner therefore leaves
            // security at 1 rather than 0.
            securitySpinner.setAdapter(adapter);
        }
    }

    public void setListener(NetworkConfigListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClicked() {
        // The name is checked only where the editable field exists. The password must be non-empty
        // on every layout unless the network is open (security 4).
        if ((nameEditText != null && isEmpty(nameEditText)) || (config.security != 4 && isEmpty(passwordEditText))) {
            // On a failed check the dialog stays open with a short toast, and the config is not
            // modified.
            Toast.makeText(getContext(), R.string.error_field_empty, Toast.LENGTH_SHORT).show();

        } else if (listener != null) {
            // The SSID is overwritten only when the layout has an editable name. The password is
            // always copied, even when it is empty on an open network.
            if(nameEditText != null) {
                config.ssid = nameEditText.getText().toString();
            }

            config.password = passwordEditText.getText().toString();
            // onSave receives the same WifiNetwork instance that was passed to the constructor,
            // now updated.
            listener.onSave(config);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnCheckedChanged(R.id.check_show_password)
    protected void onCheckedPassword(CheckBox box, boolean isChecked) {
        // A checked box applies the masking transformation, and an unchecked box shows the
        // characters as typed.
        if (isChecked) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Swapping the transformation re-renders the text, so the cursor is put back at the end of
        // the password.
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    /**
     * A null field counts as empty, so a password check against a missing view fails rather than
     * throwing.
     */
    private boolean isEmpty(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText());
    }

    public interface NetworkConfigListener {
        void onSave(WifiNetwork config);

        void onCancel();
    }
}
