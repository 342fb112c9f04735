/*
 * Shows the account-confirmation screen and passes its two actions, continue and resend email, to
 * a host that implements ConfirmationCallbacks. The host is held through a WeakReference set in
 * setHost and cleared in onDestroy, so the fragment does not keep it alive. Click handlers return
 * quietly when the referent is gone. Each onResume underlines the resend link through
 * BaseFragment's underlineText.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

import java.lang.ref.WeakReference;

public class VallerioConfirmationFragment extends BaseFragment {

    public static final String TAG = "VallerioConfirmationFragment";

    @BindView(R.id.text_confirm_account_resend_email) protected TextView textConfirmAccountResendEmail;

    /**
     * Null until setHost receives a matching host. After that it is a reference whose target may
     * be cleared or garbage-collected.
     */
    private WeakReference<ConfirmationCallbacks> callbacks;

    public VallerioConfirmationFragment() {
        // Required empty public constructor
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_confirm_account_vallerio, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    @Override public void onResume() {
        super.onResume();

        refreshContent();
    }

    @Override public void onDestroy() {
        clearCallbacks();
        super.onDestroy();
    }

    @OnClick(R.id.button_confirm_continue) protected void onContinueClick() {
        // Checks the referent rather than the reference, so a cleared or collected host turns the
        // click into a no-op.
        if (callbacks.get() == null)
            return;

        callbacks.get().onContinue();
    }

    @OnClick(R.id.text_confirm_account_resend_email) protected void onResendEmailClick() {
        if (callbacks.get() == null)
            return;

        callbacks.get().onResendEmail();
    }

    /**
     * A host of any other type is ignored, and the previous reference stays in place.
     */
    @Override public void setHost(Host callbacks) {
        if (!(callbacks instanceof ConfirmationCallbacks))
            return;

        this.callbacks = new WeakReference<>(((ConfirmationCallbacks) callbacks));
    }

    /**
     * Returns null both when no host was ever set and when the weak referent is gone.
     */
    public ConfirmationCallbacks getCallbacks() {
        if (callbacks == null)
            return null;

        return callbacks.get();
    }

    /**
     * Empties the reference without replacing it, so later clicks find no host.
     */
    public void clearCallbacks() {
        if (callbacks != null)
            callbacks.clear();
    }

    private void refreshContent() {
        styleResendLink();
    }

    private void styleResendLink() {
        underlineText(textConfirmAccountResendEmail);
    }

    public interface ConfirmationCallbacks extends Host {
        void onContinue();

        void onResendEmail();
    }
}
