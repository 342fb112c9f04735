/*
 * Help list with three entries, each opening a ContentFragment page of type 2 chosen in
 * onItemClicked from the clicked container's id. Views are bound in onCreateView and themed in
 * onActivityCreated, and onStart logs a screen view. A click on an entry logs a menu event
 * carrying the page title before the page is added.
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

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.WaitDialogFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class RemoteListFragment extends WaitDialogFragment {

    /**
     * The fully qualified class name, used to label exceptions passed to EventLogger.
     */
    public static final String TAG = RemoteListFragment.class.getName();

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindView(R.id.txt_title)
    protected  TextView titleTextView;

    @BindView(R.id.container)
    protected  ViewGroup containerViewGroup;

    @BindViews({R.id.container_desc_1, R.id.container_desc_2, R.id.container_desc_3})
    protected ViewGroup[] containerViewGroups;

    @BindViews({R.id.txt_desc_1, R.id.txt_desc_2, R.id.txt_desc_3})
    protected TextView[] titleTextViews;

    /**
     * Four shadow images for three entries; they are recolored in their own loop, so the counts
     * are independent.
     */
    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2, R.id.img_shadow3})
    protected ImageView[] shadowImageViews;

    @BindViews({R.id.btn_next_1, R.id.btn_next_2, R.id.btn_next_3})
    protected ImageButton[] nextButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_remote_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first one.
        logEventWithExtra("view", "screen", "Help List Type Alexa", "");
    }

    @Override
    protected void applyTheme(int theme) {
        // Ignores theme and rereads ThemeManager through the private applyTheme().
        applyTheme();
    }

    @Override
    public String getClassName() {

        return getString(R.string.screen_name_help_remote_list_fragment);
    }

    @OnClick({R.id.container_desc_1, R.id.container_desc_2, R.id.container_desc_3})
    protected void onItemClicked(ViewGroup root) {
        int id = root.getId();
        // Preset so that the default branch, reached only for an unexpected id, falls back to the
        // first page's layout.
        int fragmentRes = R.layout.fragment_help_remote_1;

        String title;

        switch (id)
        {
            case R.id.container_desc_1: {
                title = getString(R.string.help_amazon_item_1);
                fragmentRes = R.layout.fragment_help_remote_1;
                break;
            }
            case R.id.container_desc_2: {
                title = getString(R.string.help_amazon_item_2);
                fragmentRes = R.layout.fragment_help_remote_2;
                break;
            }
            case R.id.container_desc_3: {
                title = getString(R.string.help_amazon_item_3);
                fragmentRes = R.layout.fragment_help_remote_3;
                break;
            }
            // Keeps the first page's title to match the preset layout.
            default: {
                title = getString(R.string.help_amazon_item_1);
                break;
            }
         }

        if (fragmentRes != 0) {
            logEventWithExtra("click", "menu", title, "Help List Type Alexa");

            // Type 2 is the same type ContentFragment passes for its own remote pages.
            addFragment(ContentFragment.newInstance(2, fragmentRes, title));
        } else {
            EventLogger.logException(TAG, new IllegalArgumentException("Layout res not found"));
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Theme 0 takes day colors, any other value night colors. Unlike HelpFragment, the background
     * goes on the inner container view rather than getView(), and the toolbar is colored with the
     * entry background color.
     */
    private void applyTheme() {
        int titleColor;
        int containerColor;
        Drawable arrowsImage;
        Drawable shadowImage;
        // 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            containerViewGroup.setBackgroundResource(R.color.dayBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            containerColor = ContextCompat.getColor(getActivity(), R.color.dayItemBackground);
            arrowsImage = ContextCompat.getDrawable(getActivity(), R.drawable.next_white);
            shadowImage = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_white);
        } else {
            containerViewGroup.setBackgroundResource(R.color.nightBackground);
            titleColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            containerColor = ContextCompat.getColor(getActivity(), R.color.nightItemBackground);
            shadowImage = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_dark);
            arrowsImage = ContextCompat.getDrawable(getActivity(), R.drawable.next_dark);
        }

        // Placed after the branch so the toolbar and header title get the same colors as the
        // entries in either theme.
        toolbar.setBackgroundColor(containerColor);
        titleTextView.setTextColor(titleColor);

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
