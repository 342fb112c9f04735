/*
 * Shows an account screen with a collapsible change-password section and a logout row, and
 * forwards both actions to a host that implements AccountListener. setHost keeps the host only
 * when it implements that interface, and the logout and change-password handlers return silently
 * while no such host is set. The boolean changePasswordExpanded decides how the section looks: a
 * click on the section header toggles it through expandChangePassword or collapseChangePassword,
 * and updateChangePasswordVisibility redraws the arrow and the four password views from it.
 * onCreateView must bind the views before its first updateChangePasswordVisibility call, because
 * that method uses the bound fields.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_account;

import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class VallerioEditAccountFragment extends BaseFragment {
    public static final String TAG = "VallerioEditAccountFragment";

    @BindView(R.id.image_change_password_arrow)
    protected ImageView changePasswordArrowImage;

    @BindView(R.id.constraint_layout_change_password)
    protected ConstraintLayout changePasswordConstraintLayout;

    @BindView(R.id.input_layout_change_password_current_password)
    protected TextInputLayout changePasswordCurrentPasswordInputLayout;

    @BindView(R.id.edit_text_change_password_current_password)
    protected EditText changePasswordCurrentPasswordEditText;

    @BindView(R.id.input_layout_change_password_new_password)
    protected TextInputLayout changePasswordNewPasswordInputLayout;

    @BindView(R.id.edit_text_change_password_new_password)
    protected EditText changePasswordNewPasswordEditText;

    @BindView(R.id.input_layout_change_password_confirm_password)
    protected TextInputLayout changePasswordConfirmPasswordInputLayout;

    @BindView(R.id.edit_text_change_password_confirm_password)
    protected EditText changePasswordConfirmPasswordEditText;

    @BindView(R.id.btn_change_password)
    protected Button changePasswordButton;

    /**
     * Starts false, so the first view opens collapsed. onCreateView redraws from the current
     * value, so a view recreated for the same fragment instance keeps its expanded state, but the
     * value is not written to savedInstanceState.
     */
    private boolean changePasswordExpanded = false;

    /**
     * Null until setHost receives an AccountListener; the logout and change-password handlers
     * check it before calling.
     */
    private AccountListener listener;

    /**
     * changePassword receives the raw text of the three fields. Nothing here trims the text or
     * checks that the new and confirm values match.
     */
    public interface AccountListener extends Host {
        void logout();
        void changePassword(String currentPassword, String newPassword, String confirmPassword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_account_vallerio, container, false);
        // Binding must come before updateChangePasswordVisibility, which uses the bound views and
        // would find them null otherwise.
        ButterKnife.bind(this, view);
        updateChangePasswordVisibility();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void setHost(Host host) {
        // A host of another type is ignored without clearing the field, so an AccountListener set
        // earlier stays active.
        if (!(host instanceof AccountListener)) {
            return;
        }
        listener = (AccountListener) host;
    }

    @OnClick(R.id.constraint_layout_change_password)
    public void onChangePasswordLayoutClicked() {
        // Each header click flips the section, so an open section closes and a closed one opens.
        if (changePasswordExpanded) {
            collapseChangePassword();
        } else {
            expandChangePassword();
        }
    }

    @OnClick(R.id.constraint_layout_logout)
    public void onLogoutLayoutClicked() {
        if (listener == null) {
            return;
        }
        listener.logout();
    }

    @OnClick(R.id.btn_change_password)
    public void onChangePasswordClicked() {
        if (listener == null) {
            return;
        }

        // Sends the text exactly as typed; blank fields arrive as empty strings, and no validation
        // happens here.
        listener.changePassword(changePasswordCurrentPasswordEditText.getText().toString(),
                changePasswordNewPasswordEditText.getText().toString(),
                changePasswordConfirmPasswordEditText.getText().toString());
    }

    private void refresh() {

    }

    private void expandChangePassword () {
        changePasswordExpanded = true;
        updateChangePasswordVisibility();
    }

    private void collapseChangePassword () {
        changePasswordExpanded = false;
        // Hides the keyboard before the fields turn GONE, since one of the password fields may
        // still hold focus.
        hideKeyboard();
        updateChangePasswordVisibility();
    }

    private void updateChangePasswordVisibility () {
        // Must run before the visibility changes so they animate inside
        // changePasswordConstraintLayout; the API exists only from Lollipop (21), so older devices
        // switch without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            TransitionManager.beginDelayedTransition(changePasswordConstraintLayout);
        // The arrow's selected state tracks the expanded flag, which lets a state-dependent
        // drawable show a different arrow when open.
        changePasswordArrowImage.setSelected(changePasswordExpanded);
        // GONE rather than INVISIBLE, so collapsed fields take no space in the layout.
        changePasswordCurrentPasswordInputLayout.setVisibility(changePasswordExpanded ? View.VISIBLE : View.GONE);
        changePasswordNewPasswordInputLayout.setVisibility(changePasswordExpanded ? View.VISIBLE : View.GONE);
        changePasswordConfirmPasswordInputLayout.setVisibility(changePasswordExpanded ? View.VISIBLE : View.GONE);
        changePasswordButton.setVisibility(changePasswordExpanded ? View.VISIBLE : View.GONE);
    }
}
