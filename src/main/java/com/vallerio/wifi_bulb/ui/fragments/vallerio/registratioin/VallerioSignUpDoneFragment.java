/*
 * Shows the screen that follows a finished sign-up and turns its three taps (back, sign in, demo
 * mode) into calls on a host Listener. setHost keeps the host through a WeakReference, but only
 * when it implements Listener; the click methods read it back, and onDestroy clears it.
 * ButterKnife binds the views in onViewCreated, and each onResume underlines the demo-mode text.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class VallerioSignUpDoneFragment extends BaseFragment {

    public static final String TAG = "VallerioSignUpDoneFragment";

    @BindView(R.id.text_demo_mode_sign_up_done)
    protected TextView textSignUpDoneDemoMode;

    /**
     * This is null until setHost receives a Listener. It is held weakly so the fragment does not
     * keep its host alive.
     */
    private WeakReference<Listener> listener;



    public interface Listener extends Host {

        void onBackClicked();

        void onSignInClicked();

        void onDemoModeClicked();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_done_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
    }

    @Override
    public void onDestroy() {
        clearListener();
        super.onDestroy();
    }



    @OnClick(R.id.button_back_sign_up_done)
    protected void onBackClick() {
        // get() returns null once the host has been collected or clearListener has run; in that
        // case the click is ignored.
        if (listener.get() == null) return;
        listener.get().onBackClicked();
    }

    @OnClick(R.id.button_sign_in_sign_up_done)
    protected void onSignInClick() {
        notifySignIn();
    }

    @OnClick(R.id.text_demo_mode_sign_up_done)
    protected void onDemoModeClick() {
        if (listener.get() == null) return;
        listener.get().onDemoModeClicked();
    }



    @Override
    public void setHost(Host listener) {
        // A host that is not a Listener leaves any earlier reference unchanged.
        if (!(listener instanceof Listener)) return;
        this.listener = new WeakReference<>((Listener) listener);
    }

    public Listener getListener() {
        if (listener == null) return null;
        return listener.get();
    }

    public void clearListener() {
        if (listener == null) return;
        // clear empties the reference but keeps the WeakReference object, so later clicks get null
        // from get() rather than finding a null field.
        listener.clear();
    }



    private void refreshUi() {
        updateDemoModeVisibility();
    }

    private void updateDemoModeVisibility() {
            underlineText(textSignUpDoneDemoMode);
    }



    private void notifySignIn() {
        if (listener.get() == null) return;
        listener.get().onSignInClicked();
    }

}
