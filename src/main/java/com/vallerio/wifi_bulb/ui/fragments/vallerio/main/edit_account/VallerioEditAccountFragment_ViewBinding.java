/*
 * Wires the edit-account fragment's views and clicks. For each required id it looks up the view in
 * the inflated source view, casts it to the field's type and assigns it into the fragment. It
 * attaches debounced click listeners that call the fragment's three click handlers.
 * ButterKnife.bind in the fragment's onCreateView reaches this constructor, so every @BindView
 * field is set before that method continues.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_account;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditAccountFragment_ViewBinding implements Unbinder {
    private VallerioEditAccountFragment target;

    /**
     * Holds the three views that carry click listeners.
     */
    private View changePasswordLayoutView;
    private View changePasswordButtonView;
    private View logoutLayoutView;

    public VallerioEditAccountFragment_ViewBinding(final VallerioEditAccountFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.changePasswordArrowImage = Utils.findRequiredViewAsType(source, R.id.image_change_password_arrow, "field 'changePasswordArrowImage'", ImageView.class);

        // Looked up once as a plain View because it serves both the field and the click handler;
        // castView then checks its type.
        View changePasswordLayout = Utils.findRequiredView(source, R.id.constraint_layout_change_password, "field 'changePasswordConstraintLayout' and method 'onChangePasswordLayoutClicked'");
        target.changePasswordConstraintLayout = Utils.castView(changePasswordLayout, R.id.constraint_layout_change_password, "field 'changePasswordConstraintLayout'", ConstraintLayout.class);
        changePasswordLayoutView = changePasswordLayout;
        // DebouncingOnClickListener ignores further clicks until a posted reset runs on the main
        // thread, so a fast double tap toggles the section only once.
        changePasswordLayoutView.setOnClickListener(new DebouncingOnClickListener () {
            @Override
            public void doClick(View view) {
                target.onChangePasswordLayoutClicked();
            }
        });

        // The input layouts and edit texts have no handlers, so they are only assigned.
        target.changePasswordCurrentPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_change_password_current_password, "field 'changePasswordCurrentPasswordInputLayout'", TextInputLayout.class);
        target.changePasswordCurrentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_change_password_current_password, "field 'changePasswordCurrentPasswordEditText'", EditText.class);
        target.changePasswordNewPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_change_password_new_password, "field 'changePasswordNewPasswordInputLayout'", TextInputLayout.class);
        target.changePasswordNewPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_change_password_new_password, "field 'changePasswordNewPasswordEditText'", EditText.class);
        target.changePasswordConfirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_change_password_confirm_password, "field 'changePasswordConfirmPasswordInputLayout'", TextInputLayout.class);
        target.changePasswordConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_change_password_confirm_password, "field 'changePasswordConfirmPasswordEditText'", EditText.class);

        // Same pattern as the section header: one lookup serves both the button field and its
        // click handler.
        View changePasswordButtonRef = Utils.findRequiredView(source, R.id.btn_change_password, "field 'changePasswordButton' and method 'onChangePasswordClicked'");
        target.changePasswordButton = Utils.castView(changePasswordButtonRef, R.id.btn_change_password, "field 'changePasswordButton'", Button.class);
        changePasswordButtonView = changePasswordButtonRef;
        changePasswordButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangePasswordClicked();
            }
        });

        // The logout row has no field in the fragment, so it is looked up only to attach its
        // listener.
        logoutLayoutView = Utils.findRequiredView(source, R.id.constraint_layout_logout, "method 'onLogoutLayoutClicked'");
        logoutLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogoutLayoutClicked();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
