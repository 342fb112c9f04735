/*
 * Base fragment that hands navigation and analytics calls to the hosting activity, which onAttach
 * casts to FragmentNavigator and Tracker. Both references are cleared in onDetach, so addFragment,
 * removeFragment, findFragment and the logging methods work only between attach and detach.
 * logEvent goes through logEventWithExtra, passing the runtime class name as the extra value. It
 * also holds small view helpers for underlining text, hiding the keyboard and clearing focus.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.vallerio.wifi_bulb.analytics.Tracker;
import com.vallerio.wifi_bulb.ui.interfaces.FragmentNavigator;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

public abstract class BaseFragment extends Fragment
        implements Tracker, FragmentNavigator {

    public static final String TAG = "a";

    private FragmentNavigator hostListener;
    private Tracker reportListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both FragmentNavigator and Tracker, or these casts throw
        // ClassCastException during attach.
        hostListener = (FragmentNavigator) context;
        reportListener = (Tracker) context;
    }

    @Override
    public void onDetach() {
        // After this, any delegating call throws NullPointerException until the fragment is
        // attached again.
        hostListener = null;
        reportListener = null;
        super.onDetach();
    }

    @Override
    public void addFragment(Fragment fragment) {
        hostListener.addFragment(fragment);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        hostListener.removeFragment(fragment);
    }

    @Override
    public <T extends Fragment> T findFragment(Class<T> clazz) {
        return hostListener.findFragment(clazz);
    }

    @Override
    public void logEventWithExtra(String category, String action, String label, String extra) {
        reportListener.logEventWithExtra(category, action, label, extra);
    }

    @Override
    public void logEvent(String category, String action, String label) {
        // getClassName returns the concrete subclass name, e.g. a DeviceFragment subclass reports
        // its own fully qualified name, not BaseFragment's.
        reportListener.logEventWithExtra(category, action, label, getClassName());
    }

    public String getClassName() {
        return getClass().getName();
    }

    protected void underlineText(TextView textView) {
        SpannableString content = new SpannableString(textView.getText());
        // The span runs from 0 to the full text length with no flags, so the whole current text is
        // underlined.
        content.setSpan(new UnderlineSpan(), 0, textView.getText().length(), 0);
        textView.setText(content);
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getView());
    }

    protected void clearFocusWithoutHintAnimation(TextInputLayout til, EditText editText) {
        // Posted to the view's queue, so it runs after work already queued there; turning hint
        // animation off around clearFocus makes the floating hint move at once, and it is turned
        // back on afterwards.
        editText.post(() -> {
            til.setHintAnimationEnabled(false);
            editText.clearFocus();
            til.setHintAnimationEnabled(true);
        });
    }

    public interface Host {
    }

    public abstract void setHost(Host host);

}
