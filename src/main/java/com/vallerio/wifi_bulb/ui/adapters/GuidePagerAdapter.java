package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.o;

import com.vallerio.wifi_bulb.ui.fragments.vallerio.start_guide.GuidePageFragment;

public class GuidePagerAdapter extends o {

    public GuidePagerAdapter(k fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        // A new page fragment is built on every call.
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int b() {
        // Fixed count: positions 0 to 4.
        return 5;
    }
}
