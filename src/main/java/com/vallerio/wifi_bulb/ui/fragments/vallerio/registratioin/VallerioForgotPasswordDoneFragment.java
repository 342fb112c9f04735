/*
 * Shows the screen that follows a password reset and forwards its three actions (back, sign in and
 * demo mode) to a host that implements ForgotPasswordDoneCallbacks. As on the confirmation screen,
 * the host is held behind a WeakReference that setHost sets and onDestroy clears, and each click
 * handler does nothing once the referent is gone. Each onResume reapplies BaseFragment's underline
 * to the demo-mode text, which is also a click target.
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

public class VallerioForgotPasswordDoneFragment extends BaseFragment {

    public static final String TAG = "VallerioForgotPasswordDoneFragment";

    @BindView(R.id.text_demo_mode_forgot_done) protected TextView textForgotPasswordDoneDemoMode;

    /**
     * Null until setHost receives a matching host. After that, its target may be cleared by
     * clearCallbacks or garbage-collected.
     */
    private WeakReference<ForgotPasswordDoneCallbacks> callbacks;

    public VallerioForgotPasswordDoneFragment() {
        // Required empty public constructor
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forgot_password_done_vallerio, container, false);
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

    @OnClick(R.id.button_back_forgot_done) protected void onBackClick() {
        // Checks the referent rather than the reference, so a host that is gone makes the click a
        // no-op. The same check guards the other two handlers.
        if (callbacks.get() == null)
            return;

        callbacks.get().onBack();
    }

    @OnClick(R.id.button_sign_in_forgot_done) protected void onSignInClick() {
        if (callbacks.get() == null)
            return;

        callbacks.get().onSignIn();
    }

    @OnClick(R.id.text_demo_mode_forgot_done) protected void onDemoModeClick() {
        if (callbacks.get() == null)
            return;

        callbacks.get().onDemoMode();
    }

    /**
     * A host of any other type is ignored, and the previous reference stays in place.
     */
    @Override public void setHost(Host callbacks) {
        if (!(callbacks instanceof ForgotPasswordDoneCallbacks))
            return;

        this.callbacks = new WeakReference<>(((ForgotPasswordDoneCallbacks) callbacks));
    }

    /**
     * Returns null both when no host was set and when the weak referent is gone.
     */
    public ForgotPasswordDoneCallbacks getCallbacks() {
        if (callbacks == null)
            return null;

        return callbacks.get();
    }

    public void clearCallbacks() {
        if (callbacks != null)
            callbacks.clear();
    }

    private void refreshContent() {
        styleDemoModeLink();
    }

    private void styleDemoModeLink() {
        underlineText(textForgotPasswordDoneDemoMode);
    }

    public interface ForgotPasswordDoneCallbacks extends Host {
        void onBack();

        void onSignIn();

        void onDemoMode();
    }
}
