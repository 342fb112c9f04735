package com.vallerio.wifi_bulb.ui.views.viewpager;

/**
 * A pager adapter that hands out the fragment it holds for a page, or null before the page is
 * created.
 */
public interface FragmentProvider {
    Object getFragment(int position);
}
