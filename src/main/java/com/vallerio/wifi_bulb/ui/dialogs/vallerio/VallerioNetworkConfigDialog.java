package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.text.TextUtils;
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
import com.vallerio.wifi_bulb.ui.dialogs.BaseDialog;

/**
 * Edits the given WifiNetwork in place. The spinner writes security as soon as an entry is
 * selected; name and password are written only on a valid OK with a listener set. The dialog never
 * dismisses itself.
 */
public class VallerioNetworkConfigDialog extends BaseDialog {
    public static final String TAG = "VallerioNetworkConfigDialog";

    public interface NetworkConfigListener {
        void onSaved(WifiNetwork network);

        void onCancelled();
    }

    private NetworkConfigListener listener;

    private WifiNetwork network;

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

    public VallerioNetworkConfigDialog(Context context, WifiNetwork wifiNetwork) {
        // Security type 0 is not yet known: the extended layout lets the user pick it
        super(new MaterialDialog.Builder(context)
                .customView(wifiNetwork.security == 0 ?
                        R.layout.dialog_enter_network_extended_vallerio :
                        R.layout.dialog_enter_network_vallerio, false));

        // The caller's object itself, not a copy: a spinner selection has already changed
        // security even if the user later cancels.
        this.network = wifiNetwork;

        ButterKnife.bind(this, getCustomView());

        // Both name views are optional bindings and may be absent from the inflated layout, hence
        // the null checks.
        if (nameEditText != null)
            nameEditText.setText(wifiNetwork.ssid);
        if(nameText != null)
            nameText.setText(wifiNetwork.ssid);

        // With no stored password the field keeps whatever the layout provides.
        if (!TextUtils.isEmpty(wifiNetwork.password))
            passwordEditText.setText(wifiNetwork.password);

        // Uses securitySpinner without a null check. Although the binding is optional, the layout
        // inflated for type 0 must contain spinner_security.
        if (network.security == 0) {
            SecurityAdapter adapter = new SecurityAdapter(context, context.getResources().getStringArray(R.array.setup_network_secures));
            securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Maps spinner positions to security type codes; the last entry needs no password
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    switch (pos) {
                        case 0:
                            passwordEditText.setEnabled(true);
                            network.security = 1;
                            break;
                        case 1:
                            passwordEditText.setEnabled(true);
                            network.security = 2;
                            break;
                        case 2:
                            passwordEditText.setEnabled(true);
                            network.security = 3;
                            break;
                        case 3:
                            passwordEditText.setEnabled(false);
                            network.security = 4;
                            break;
                    }
                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The listener is attached before the adapter, so the spinner's initial selection of
            // position 0 also reaches it. security then becomes 1 even if the user never opens
            // the spinner.
            securitySpinner.setAdapter(adapter);
        }
    }

    public void setListener(NetworkConfigListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClicked() {
        // The name is checked only when it is editable; the password must be non-empty unless
        // the network is open (security 4).
        // Otherwise a toast appears and nothing is written to network.
        if ((nameEditText != null && isFieldEmpty(nameEditText)) || (network.security != 4 && isFieldEmpty(passwordEditText))) {
            Toast.makeText(getContext(), R.string.error_field_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a listener the entered text is not copied into network at all.
        if (listener != null) {
            if (nameEditText != null)
                network.ssid = nameEditText.getText().toString();
            network.password = passwordEditText.getText().toString();
            listener.onSaved(network);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked() {
        if (listener != null) listener.onCancelled();
    }

    @OnCheckedChanged(R.id.check_show_password)
    protected void onShowPasswordChecked(CheckBox checkBox, boolean checked) {
        // A null transformation shows the password as plain text; PasswordTransformationMethod
        // masks it again.
        if (checked)
            passwordEditText.setTransformationMethod(null);
        else
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character once the text is re-rendered. An 8-character
        // password gives selection 8.
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    /**
     * A missing (null) field counts as empty, so a required field that is absent blocks saving.
     */
    private boolean isFieldEmpty(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText());
    }
}
