/*
 * Top-level help menu with four entries, each of whose containers opens its own list fragment
 * through addFragment, while the back button defers to the activity. Views are bound in
 * onCreateView, then onActivityCreated colors them for the current theme via applyTheme(), which
 * needs both the bound fields and getView() to exist. The applyTheme(int) override reruns the same
 * recoloring.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.WaitDialogFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class HelpFragment extends WaitDialogFragment {
    @BindView(R.id.img_bluetooth)
    protected ImageView bluetoothImageView;
    @BindView(R.id.img_wifi)
    protected ImageView wifiImageView;
    @BindView(R.id.img_color)
    protected ImageView colorImageView;
    @BindView(R.id.img_amazon)
    protected ImageView amazonImageView;
    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;
    /**
     * applyTheme loops over each array independently, so entries only share colors and are never
     * paired by index.
     */
    @BindViews({R.id.container_bluetooth, R.id.container_wifi, R.id.container_color, R.id.container_amazon})
    protected ViewGroup[] containerViewGroups;
    @BindViews({R.id.txt_bluetooth, R.id.txt_wifi, R.id.txt_color, R.id.txt_amazon})
    protected TextView[] titleTextViews;
    /**
     * Five shadow images against four entries; the count can differ because shadows are recolored
     * in their own loop.
     */
    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2, R.id.img_shadow3, R.id.img_shadow4})
    protected ImageView[] shadowImageViews;
    @BindViews({R.id.btn_bluetooth, R.id.btn_wifi, R.id.btn_color, R.id.btn_amazon})
    protected ImageButton[] nextButtons;
    final String titleFormat = "Help - %s";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_base, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because applyTheme reads getView(), which is only
        // set after onCreateView has returned.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getClassName() {
        // Returns a string resource rather than the Java class name.
        return getString(R.string.screen_name_help_fragment);
    }

    /**
     * The passed theme is ignored. Colors are always re-read from ThemeManager.getTheme().
     */
    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.container_bluetooth)
    protected void onBluetoothClicked() {
        // A new list fragment is created on each click; nothing is kept between visits.
        addFragment(new BluetoothListFragment());
    }

    @OnClick(R.id.container_wifi)
    protected void onWifiClicked() {
        addFragment(new WifiListFragment());
    }

    @OnClick(R.id.container_color)
    protected void onColorClicked() {
        addFragment(new ColorListFragment());
    }

    @OnClick(R.id.container_amazon)
    protected void onAmazonClicked() {
        addFragment(new RemoteListFragment());
    }

    /**
     * Picks colors and drawables for theme 0 or for any other value, then applies the shared ones
     * in loops. Example: theme 0 gives containers dayItemBackground and arrows next_white; theme
     * 1, or any nonzero value, takes the night branch with nightItemBackground and next_dark.
     */
    protected void applyTheme() {
        int titleColor;
        int containerColor;
        Drawable arrowsImage;
        Drawable shadowImage;
        // 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            // getView() is null before onCreateView returns, so this method must not run earlier.
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            containerColor = ContextCompat.getColor(getActivity(), R.color.dayItemBackground);
            // The same Drawable object is set on every arrow button below, not a separate copy per
            // button; the shadow drawable is shared the same way.
            arrowsImage = ContextCompat.getDrawable(getActivity(), R.drawable.next_white);
            shadowImage = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_white);
            bluetoothImageView.setImageResource(R.drawable.bluetoorhhelp_white);
            wifiImageView.setImageResource(R.drawable.wifiset_white);
            colorImageView.setImageResource(R.drawable.colorsetting_white);
            amazonImageView.setImageResource(R.drawable.alexa_white);
        } else {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            containerColor = ContextCompat.getColor(getActivity(), R.color.nightItemBackground);
            arrowsImage = ContextCompat.getDrawable(getActivity(), R.drawable.next_dark);
            shadowImage = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_dark);
            bluetoothImageView.setImageResource(R.drawable.bluetoorhhelp_dark);
            wifiImageView.setImageResource(R.drawable.wifiset_dark);
            colorImageView.setImageResource(R.drawable.colorsetting_dark);
            amazonImageView.setImageResource(R.drawable.alexa_dark);
        }


        // Runs after the branch so both themes reach every entry with the chosen colors.
        for (ViewGroup v : containerViewGroups) {
            v.setBackgroundColor(containerColor);
        }

        for (TextView t : titleTextViews) {
            t.setTextColor(titleColor);
        }

        for (ImageButton b : nextButtons) {
            b.setImageDrawable(arrowsImage);
        }

        for (ImageView i : shadowImageViews) {
            i.setImageDrawable(shadowImage);
        }
    }
}
