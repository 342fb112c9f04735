/*
 * Fragment base that forwards navigation and analytics calls to its host activity, which must
 * implement both FragmentNavigator and Tracker. Both references are taken in onAttach and cleared
 * in onDetach, so the forwarding methods work only while the fragment is attached.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.vallerio.wifi_bulb.analytics.Tracker;
import com.vallerio.wifi_bulb.ui.interfaces.FragmentNavigator;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

public abstract class BaseFragment
        extends Fragment
        implements Tracker, FragmentNavigator {

    private FragmentNavigator host;
    private Tracker eventTracker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the activity lacks either interface.
        host = (FragmentNavigator) context;
        eventTracker = (Tracker) context;
    }

    @Override
    public void onDetach() {
        host = null;
        eventTracker = null;
        super.onDetach();
    }

    @Override
    public void addFragment(Fragment fragment) {
        host.addFragment(fragment);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        host.removeFragment(fragment);
    }

    @Override
    public <T extends Fragment> T findFragment(Class<T> tClass) {
        return host.findFragment(tClass);
    }

    @Override
    public void logEventWithExtra(String category, String action, String label, String extra) {
        eventTracker.logEventWithExtra(category, action, label, extra);
    }

    @Override
    public void logEvent(String category, String action, String label) {
        // The extra is the runtime class name, so a subclass reports its own fully qualified name,
        // not BaseFragment's.
        eventTracker.logEventWithExtra(category, action, label, getClassName());
    }

    public String getClassName() {
        return getClass().getName();
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getView());
    }

    protected void clearInputFocus() {
        // getCurrentFocus returns null when no view holds focus; in that case only the keyboard is
        // hidden.
        View focused = getActivity().getCurrentFocus();
        if (focused != null) focused.clearFocus();
        hideKeyboard();
    }
}
