/*
 * Supplies the nine main control tabs, pairing each fragment with an icon-only tab title drawn as
 * an image span. It also records which fragment the pager last made primary, so callers can reach
 * the visible page through `getCurrentFragment`.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.BrightnessFragment;
import com.vallerio.wifi_bulb.ui.fragments.CameraFragment;
import com.vallerio.wifi_bulb.ui.fragments.ColorFragment;
import com.vallerio.wifi_bulb.ui.fragments.DiscoFragment;
import com.vallerio.wifi_bulb.ui.fragments.FunctionsFragment;
import com.vallerio.wifi_bulb.ui.fragments.ModesFragment;
import com.vallerio.wifi_bulb.ui.fragments.MoodsFragment;
import com.vallerio.wifi_bulb.ui.fragments.PlayerFragment;
import com.vallerio.wifi_bulb.ui.fragments.WhiteFragment;

import java.util.Arrays;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * `tabIcons[i]` is the icon for `fragments.get(i)`; both hold nine entries, and `getPageTitle`
     * indexes this array by page position, so the two must stay the same length and order.
     */
    private int[] tabIcons = {
            R.drawable.tab_color,
            R.drawable.tab_warm,
            R.drawable.tab_white,
            R.drawable.tab_functions,
            R.drawable.tab_music,
            R.drawable.tab_moods,
            R.drawable.tab_disco,
            R.drawable.tab_camera,
            R.drawable.tab_custom,
    };

    private List<Fragment> fragments = Arrays.asList(
            new ColorFragment(),
            new BrightnessFragment(),
            new WhiteFragment(),
            new FunctionsFragment(),
            new PlayerFragment(),
            new MoodsFragment(),
            new DiscoFragment(),
            new CameraFragment(),
            new ModesFragment());

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable image = ContextCompat.getDrawable(context, tabIcons[position]);
        // An `ImageSpan` draws its drawable within the drawable's bounds, so the bounds are set to
        // the intrinsic size to make the icon visible.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // The single space is a placeholder character that the span covers (range 0 to 1), so the
        // title shows only the icon.
        SpannableString sb = new SpannableString(" ");
        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Stays null until the pager first calls `setPrimaryItem`.
     */
    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page, so the field is reassigned only when
        // a different object becomes primary.
        if (getCurrentFragment() != object){
            currentFragment = ((Fragment)object);
        }

        super.setPrimaryItem(container, position, object);
    }
}
