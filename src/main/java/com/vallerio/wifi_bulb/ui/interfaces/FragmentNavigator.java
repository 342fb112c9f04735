package com.vallerio.wifi_bulb.ui.interfaces;

import android.support.v4.app.Fragment;

/**
 * Fragment navigation offered by the host activities and forwarded by the base fragments.
 */
public interface FragmentNavigator {
    void addFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

    <T extends Fragment> T findFragment(Class<T> clazz);
}
