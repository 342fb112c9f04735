/*
 * Pages a five-step guide by creating a fresh `GuidePageFragment` for each position through its
 * `newInstance` factory.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallerio.wifi_bulb.ui.fragments.vallerio.start_guide.GuidePageFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count limits the positions passed to `newInstance` to 0 through 4.
        return 5;
    }
}
