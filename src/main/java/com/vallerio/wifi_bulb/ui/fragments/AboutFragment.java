/*
 * Shows an about screen with register, feedback and back actions, painted for a day or night
 * theme. Views are bound in onCreateView and painted in onViewCreated, once getView no longer
 * returns null. On a theme switch, applyTheme(int) repaints by reading ThemeManager again instead
 * of using its argument. Each button logs an analytics event before it acts: register pushes a
 * RegisterFragment, feedback opens an email chooser, and back hands control to the activity.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class AboutFragment extends WaitDialogFragment {

    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;
    @BindView(R.id.txt_content) protected TextView contentTextView;
    @BindView(R.id.img_logo_lucero) protected ImageView logoImageView;
    @BindView(R.id.txt_copyright) protected TextView copyrightTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Theming runs here and not in onCreateView because applyTheme calls getView(), which
        // returns null until onCreateView has returned the inflated view.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        String label = "About";
        // Logged on every onStart, so coming back to this screen from another fragment or app logs
        // the view event again.
        logEventWithExtra("view", "screen", label, "");
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_about_fragment);
    }

    @Override
    protected void applyTheme(int currentTheme) {
        // The theme passed in is ignored; the no-argument applyTheme reads ThemeManager.getTheme()
        // itself, so both paths paint the same way.
        applyTheme();
    }

    @OnClick(R.id.btn_register)
    protected void onRegisterBulbClick() {
        String label = "Register bulb Button";
        logEvent("click", "button", label);
        addFragment(new RegisterFragment());
    }

    @OnClick(R.id.btn_give_feedback)
    protected void onFeedbackClick() {
        String label = "Feedback Button";
        logEvent("click", "button", label);
        sendFeedbackEmail(getString(R.string.about_email_to),
                getString(R.string.about_email_topic));
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    private void sendFeedbackEmail(String emailTo, String emailSubject) {
        // ACTION_SENDTO with a mailto Uri only matches apps that handle mail, and the recipient
        // comes from R.string.about_email_to.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", emailTo, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        // The chooser shows an app picker titled from R.string.about_send_email instead of
        // silently using a default mail app.
        startActivity(Intent.createChooser(intent, getString(R.string.about_send_email)));
    }

    protected void applyTheme() {
        // Only theme values 0 (day) and 1 (night) are handled; any other value leaves every view
        // as the layout inflated it.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            int textColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            contentTextView.setTextColor(textColor);
            copyrightTextView.setTextColor(textColor);
            logoImageView.setImageResource(R.drawable.logo_lucero);
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            int textColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            contentTextView.setTextColor(textColor);
            copyrightTextView.setTextColor(textColor);
            logoImageView.setImageResource(R.drawable.logo_lucero_dark);
        }
    }
}
