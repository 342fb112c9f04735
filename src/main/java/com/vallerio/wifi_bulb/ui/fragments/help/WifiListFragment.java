/*
 * Lists the help topics for Wi-Fi setup and remote control as eight tappable rows, each with a
 * title, a next arrow and shadow strips, and opens the matching help page when a row is tapped.
 * ButterKnife binds the single views and the parallel row arrays in onCreateView. Those bindings
 * must exist before onActivityCreated calls applyThemeColors. A tap on a row reaches
 * onItemClicked, which maps the row's id to a title string and a layout and hands both to
 * ContentFragment.newInstance. The resulting fragment then goes to addFragment from the base
 * class.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.WaitDialogFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class WifiListFragment extends WaitDialogFragment {

    //
    //region CONSTANTS
    //

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.help.WifiListFragment";

    //endregion CONSTANTS


    //
    //region FIELDS
    //

    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    @BindView(R.id.container)
    protected ViewGroup containerViewGroup;

    /**
     * The rows use ids 1 to 5 and 7 to 9, and a given index in each of the three row arrays refers
     * to the same row; for example, index 5 is container_desc_7, txt_desc_7 and btn_next_7.
     */
    @BindViews({R.id.container_desc_1, R.id.container_desc_2, R.id.container_desc_3,
            R.id.container_desc_4, R.id.container_desc_5, R.id.container_desc_7,
            R.id.container_desc_8, R.id.container_desc_9})
    protected ViewGroup[] containerViewGroups;

    @BindViews({R.id.txt_desc_1, R.id.txt_desc_2, R.id.txt_desc_3,
            R.id.txt_desc_4, R.id.txt_desc_5, R.id.txt_desc_7,
            R.id.txt_desc_8, R.id.txt_desc_9})
    protected TextView[] titleTextViews;

    @BindViews({R.id.btn_next_1, R.id.btn_next_2, R.id.btn_next_3,
            R.id.btn_next_4, R.id.btn_next_5, R.id.btn_next_7,
            R.id.btn_next_8, R.id.btn_next_9})
    protected ImageButton[] nextButtons;

    /**
     * This array holds nine views, one more than the row arrays, because it also includes
     * img_shadow0. The theme loop paints every entry alike, so its length does not need to match
     * the rows.
     */
    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2,
            R.id.img_shadow3,R.id.img_shadow4, R.id.img_shadow5,
            R.id.img_shadow7, R.id.img_shadow8, R.id.img_shadow9})
    protected ImageView[] shadowImageViews;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    //endregion FIELDS


    //
    //region Class lifecycle
    //

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_help_wifi_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyThemeColors();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void applyTheme(int theme) {
        applyThemeColors();
    }

    @Override
    public String getClassName() {
        // Replaces the base class's name for this screen with a string resource.
        return getString(R.string.screen_name_help_wifi_list_fragment);
    }

    //endregion Class lifecycle


    //
    //region Callbacks
    //

    @OnClick({
            R.id.container_desc_1, R.id.container_desc_2, R.id.container_desc_3, R.id.container_desc_4,
            R.id.container_desc_5, R.id.container_desc_7, R.id.container_desc_8, R.id.container_desc_9})
    protected void onItemClicked(final ViewGroup viewGroup) {

        int layoutId = 0;
        String title;

        // Each row id selects a title and a layout, and rows 7 to 9 point at the remote help
        // layouts with the amazon title strings. Any other id falls back to the first Wi-Fi item,
        // so a row added to the layout without its own case opens that page instead of failing.
        switch (viewGroup.getId()) {
            case R.id.container_desc_1:
                title = getString(R.string.help_wifi_item_1);
                layoutId = R.layout.fragment_help_wifi_1;
                break;

            case R.id.container_desc_2:
                title = getString(R.string.help_wifi_item_2);
                layoutId = R.layout.fragment_help_wifi_2;
                break;

            case R.id.container_desc_3:
                title = getString(R.string.help_wifi_item_3);
                layoutId = R.layout.fragment_help_wifi_3;
                break;

            case R.id.container_desc_4:
                title = getString(R.string.help_wifi_item_4);
                layoutId = R.layout.fragment_help_wifi_4;
                break;

            case R.id.container_desc_5:
                title = getString(R.string.help_wifi_item_5);
                layoutId = R.layout.fragment_help_wifi_5;
                break;

            case R.id.container_desc_7:
                title = getString(R.string.help_amazon_item_1);
                layoutId = R.layout.fragment_help_remote_1;
                break;

            case R.id.container_desc_8:
                title = getString(R.string.help_amazon_item_2);
                layoutId = R.layout.fragment_help_remote_2;
                break;

            case R.id.container_desc_9:
                title = getString(R.string.help_amazon_item_3);
                layoutId = R.layout.fragment_help_remote_3;
                break;

            default:
                title = getString(R.string.help_wifi_item_1);
                layoutId = R.layout.fragment_help_wifi_1;
                break;
        }

        if (layoutId != 0) {
            // The title and layout chosen above go to ContentFragment.newInstance, and addFragment
            // from the base class shows the new page.
            addFragment(ContentFragment.newInstance(1, layoutId, title));
        } else {
            EventLogger.logException(TAG, new IllegalArgumentException("Layout res not found"));
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        // Hands the press to the hosting activity's back handling, the same path the system back
        // key takes.
        this.getActivity().onBackPressed();
    }

    //endregion Callbacks


    //
    //region Local stuff
    //

    private void applyThemeColors() {

        // The theme branch below only picks the values; the shared code after it applies them, so
        // every row gets identical colours and drawables.
        Drawable nextDrawable, shadowDrawable;
        int backgroundColor, titleColor;

        // 0 selects the day theme
        if (ThemeManager.getTheme() == 0) {
            // The outer container is the only view given a background resource; the toolbar and
            // rows get colour ints resolved through ContextCompat.
            containerViewGroup.setBackgroundResource(R.color.dayBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            backgroundColor = ContextCompat.getColor(getActivity(), R.color.dayItemBackground);
            nextDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.next_white);
            shadowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_white);
        } else {
            containerViewGroup.setBackgroundResource(R.color.nightBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            backgroundColor = ContextCompat.getColor(getActivity(), R.color.nightItemBackground);
            nextDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.next_dark);
            shadowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_dark);
        }

        toolbar.setBackgroundColor(backgroundColor);
        titleTextView.setTextColor(titleColor);

        // These loops walk the bound arrays, so a row added to the layout is themed only if its
        // ids are also added to each @BindViews list.
        for (ViewGroup viewGroup : containerViewGroups) {
            viewGroup.setBackgroundColor(backgroundColor);
        }

        for (TextView textView : titleTextViews) {
            textView.setTextColor(titleColor);
        }

        for (ImageButton nextButton : nextButtons) {
            // The same Drawable instance is set on all eight buttons, so they share one Drawable
            // object.
            nextButton.setImageDrawable(nextDrawable);
        }

        for (ImageView imageView : shadowImageViews) {
            imageView.setImageDrawable(shadowDrawable);
        }
    }

    //endregion Local stuff
}
