/*
 * Shows a static help screen: onCreateView only inflates its layout, and setHost ignores the host
 * it is given, so nothing here calls back into the activity.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class VallerioWifiDeviceHelpFragment extends BaseFragment {

    @Override
    public void setHost(Host host) {
        // this screen has no host callbacks
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager to attach the view to container.
        return inflater.inflate(R.layout.fragment_wifi_device_help_vallerio, container, false);
    }

}
