/*
 * Pages five intro screens, each an `IntroContentFragment` built from its own layout when the
 * adapter is constructed, and serves the same instances on every `getItem` call.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.IntroContentFragment;

import java.util.Arrays;
import java.util.List;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order is page order, and the list size sets `getCount()`, so adding a layout here adds
     * a page; `Arrays.asList` returns a fixed-size list, so the list can't be extended at runtime.
     */
    private List<Fragment> fragments = Arrays.asList(
            IntroContentFragment.newInstance(R.layout.fragment_intro_step_1),
            IntroContentFragment.newInstance(R.layout.fragment_intro_step_2),
            IntroContentFragment.newInstance(R.layout.fragment_intro_step_3),
            IntroContentFragment.newInstance(R.layout.fragment_intro_step_4),
            IntroContentFragment.newInstance(R.layout.fragment_intro_step_5));

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) { return this.fragments.get(position); }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
