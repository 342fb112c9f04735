/*
 * Edits a lamp that is not currently connected: it shows the lamp's ip/mac and name, lets the user
 * rename it and offers a delete button. Every user action is forwarded to a DisconnectedListener,
 * which is only present if the host passed to setHost implements that interface; without one,
 * renames and deletes are silently dropped. On each start the fragment calls onViewReady so the
 * host can fill the fields through the two public setters, which need the views bound by
 * onCreateView.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class VallerioEditDisconnectedLampFragment extends BaseFragment {

    public static final String TAG = "VallerioEditDisconnectedLampFragment";

    @BindView(R.id.edit_text_ip_mac) protected EditText ipMacEditText;
    @BindView(R.id.edit_text_lamp_name) protected EditText lampNameEditText;
    @BindView(R.id.btn_delete_lamp) protected Button deleteButton;
    @BindView(R.id.input_layout_lamp_name) protected TextInputLayout lampNameInputLayout;

    private DisconnectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_disconnected_lamp_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so the host is asked again each time the
        // fragment comes back to the foreground.
        loadLampInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    private void refreshState() {
    }

    @OnEditorAction(R.id.edit_text_lamp_name)
    protected boolean onLampNameEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Every editor action is consumed by returning true, so actions other than Done do nothing
        // here, and the default handling, such as moving focus to the next field, is suppressed.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        // Focus is cleared before the name is reported, and it is cleared even when no listener is
        // set.
        clearFocusWithoutHintAnimation(lampNameInputLayout, lampNameEditText);
        if (listener != null) {
            listener.onNameSubmitted(textView.getText().toString());
        }
        return true;
    }

    @OnClick(R.id.btn_delete_lamp)
    protected void onDeleteLampClick(View view) {
        // Without a listener the click is ignored entirely, including the focus clearing.
        if (listener == null) return;
        clearFocusWithoutHintAnimation(lampNameInputLayout, lampNameEditText);
        listener.onDeleteClicked();
    }

    @OnFocusChange(R.id.constraint_layout_root_edit_lamp)
    protected void onRootFocusChange(View v, boolean hasFocus) {
        // Only gaining focus hides the soft keyboard; losing focus does nothing.
        if (hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public void setHost(BaseFragment.Host fragmentNavigator) {
        // A host that does not implement DisconnectedListener is ignored, and any listener set
        // earlier is kept rather than cleared.
        if (!(fragmentNavigator instanceof DisconnectedListener)) return;
        listener = (DisconnectedListener) fragmentNavigator;
    }

    /**
     * Call this only while the views are bound, after onCreateView; before that the field is null
     * and this throws NullPointerException.
     */
    public void setIpMacEditText(String ipMac) {
        ipMacEditText.setText(ipMac);
    }

    public void setLampNameEditText(String lampName) {
        this.lampNameEditText.setText(lampName);
    }

    private void loadLampInfo() {
        if (listener == null) return;
        listener.onViewReady();
    }

    public interface DisconnectedListener extends BaseFragment.Host {
        void onNameSubmitted(String newName);
        void onViewReady();
        void onDeleteClicked();
    }

}
