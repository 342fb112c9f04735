/*
 * Backs a three-page editor for a timer's light setting, with color on page 0, white on page 1 and
 * sunset on page 2. It keeps a reference to each page's fragment, whether `getItem` creates it or
 * the fragment manager hands back an existing one through `instantiateItem`. Callers read these
 * references through the getters and `getFragment`. Callers can stage a color, warm or white value
 * with the `setPending*` methods before a page exists, and the value is pushed into the fragment
 * once that page is instantiated.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.ui.fragments.EditTimerColorFragment;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerSunsetFragment;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerWhiteFragment;
import com.vallerio.wifi_bulb.ui.views.viewpager.FragmentProvider;

public class EditTimerPagerAdapter extends FragmentPagerAdapter implements FragmentProvider {
    public static final String TAG = "com.vallerio.wifi_bulb.ui.adapters.ag";

    private EditTimerColorFragment colorFragment;
    private EditTimerWhiteFragment whiteFragment;
    private EditTimerSunsetFragment sunsetFragment;

    /**
     * A null here means nothing is staged; the value is cleared once it has been applied to the
     * color page.
     */
    private Integer pendingColor;
    private Integer pendingWhite;
    /**
     * A negative value means no brightness is staged, so 0 stays a valid brightness to pass on.
     */
    private int pendingWarm = -1;

    public EditTimerPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        // Each case must match a position below `getCount()`; any position outside 0 to 2 yields
        // null.
        switch (position){
            case 0:
                this.colorFragment = new EditTimerColorFragment();
                applyPendingColor();
                return colorFragment;
            case 1:
                this.whiteFragment = new EditTimerWhiteFragment();
                applyPendingWhite();
                return whiteFragment;
            case 2:
                this.sunsetFragment = new EditTimerSunsetFragment();
                return sunsetFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already registered under this page's tag and calls
        // `getItem` only when there is none, so this is where restored fragments get their
        // references and staged values.
        Fragment f = (Fragment)super.instantiateItem(container, position);
        switch (position){
            case 0:
                colorFragment = (EditTimerColorFragment)f;
                applyPendingColor();
                break;
            case 1:
                whiteFragment = (EditTimerWhiteFragment)f;
                applyPendingWhite();
                break;
            case 2:
                sunsetFragment = (EditTimerSunsetFragment)f;
                break;
        }
        return f;
    }

    /**
     * Must run only after `colorFragment` is assigned; color and warm are each applied once and
     * then reset to their "none" values.
     */
    private void applyPendingColor(){
        if (pendingColor != null) {
            colorFragment.setColor(pendingColor);
            pendingColor = null;
        }
        if (pendingWarm >= 0){
            colorFragment.setBrightness(pendingWarm);
            pendingWarm = -1;
        }
    }

    /**
     * Unlike the color values, `pendingWhite` is left set here, so it is pushed again each time
     * page 1 is instantiated.
     */
    private void applyPendingWhite(){
        if (pendingWhite != null) {
            whiteFragment.setBrightness(pendingWhite);
        }
    }

    public EditTimerColorFragment getColorFragment(){
        return colorFragment;
    }
    public EditTimerWhiteFragment getWhiteFragment(){
        return whiteFragment;
    }
    public EditTimerSunsetFragment getSunsetFragment() { return sunsetFragment; }

    @Override
    public Object getFragment(int position) {
        switch (position){
            case 0:
                return colorFragment;
            case 1:
                return whiteFragment;
            case 2:
                return sunsetFragment;
        }
        return null;
    }

    public void setPendingColor(Integer pendingColor) {
        this.pendingColor = pendingColor;
    }
    public void setPendingWarm(int pendingWarm){
        this.pendingWarm = pendingWarm;
    }

    public void setPendingWhite(Integer pendingWhite) {
        this.pendingWhite = pendingWhite;
    }

    @Override
    public int getCount() {
        // Must stay in step with the three cases handled in `getItem` and `instantiateItem`.
        return 3;
    }
}
