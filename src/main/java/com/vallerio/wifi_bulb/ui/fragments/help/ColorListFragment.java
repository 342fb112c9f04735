/*
 * Shows a themed list of four color help entries and opens a content screen for the entry tapped.
 * After onCreateView inflates the list and binds its views, applyTheme runs from onActivityCreated
 * and from the base class's theme hook. It picks day or night colors and drawables based on
 * ThemeManager and applies them to the background, toolbar, rows, labels, arrows and five shadow
 * images. onItemClicked maps a row id to a title and a layout and adds a ContentFragment for it,
 * and the back button defers to the activity.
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

public class ColorListFragment extends WaitDialogFragment {

    /**
     * Fully qualified class name, used as the log tag when onItemClicked reports a missing layout.
     */
    public static final String TAG = ColorListFragment.class.getName();

    @BindView(R.id.container)
    protected ViewGroup containerViewGroup;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    /**
     * Four rows, container_desc_1 to container_desc_4, in order. They are also the click targets
     * of onItemClicked.
     */
    @BindViews({R.id.container_desc_1,
            R.id.container_desc_2,
            R.id.container_desc_3,
            R.id.container_desc_4
    })
    protected ViewGroup[] containerViewGroups;

    @BindViews({R.id.btn_next_1,
            R.id.btn_next_2,
            R.id.btn_next_3,
            R.id.btn_next_4,
    })
    protected ImageButton[] nextButtons;

    @BindViews({R.id.txt_desc_1,
            R.id.txt_desc_2,
            R.id.txt_desc_3,
            R.id.txt_desc_4
    })
    protected TextView[] titleTextViews;

    /**
     * Five shadow images, img_shadow0 to img_shadow4, one more than there are rows. Each receives
     * the same drawable.
     */
    @BindViews({R.id.img_shadow0,
            R.id.img_shadow1,
            R.id.img_shadow2,
            R.id.img_shadow3,
            R.id.img_shadow4
    })
    protected ImageView[] shadowImageViews;

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment.
     */
    public ColorListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching and binds at once, because applyTheme later relies on every
        // bound field being set.
        View view = inflater.inflate(R.layout.fragment_help_color_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after binding and once the activity is attached, which applyTheme needs in order to
        // resolve resources.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @Override
    public String getClassName() {
        // Screen name taken from string resources.
        return getString(R.string.screen_name_help_color_list_fragment);
    }

    @OnClick({R.id.container_desc_1,
            R.id.container_desc_2,
            R.id.container_desc_3,
            R.id.container_desc_4
    })
    protected void onItemClicked(ViewGroup titleView) {
        String title;
        // Initialised to item 1's layout, so the default case, which sets only a title, still
        // opens a screen. For example, an unknown id gives help_color_item_1 with
        // fragment_help_color_1.
        int layoutRes = R.layout.fragment_help_color_1;
        // Each of the four row ids selects its matching title string and layout, so
        // container_desc_2 gives help_color_item_2 and fragment_help_color_2.
        switch (titleView.getId()) {
            case R.id.container_desc_1:
                title = getString(R.string.help_color_item_1);
                layoutRes = R.layout.fragment_help_color_1;
                break;
            case R.id.container_desc_2:
                title = getString(R.string.help_color_item_2);
                layoutRes = R.layout.fragment_help_color_2;
                break;
            case R.id.container_desc_3:
                title = getString(R.string.help_color_item_3);
                layoutRes = R.layout.fragment_help_color_3;
                break;
            case R.id.container_desc_4:
                title = getString(R.string.help_color_item_4);
                layoutRes = R.layout.fragment_help_color_4;
                break;
            default:
                title = getString(R.string.help_color_item_1);
                break;
        }
        // Only a nonzero layout id is passed on. The ContentFragment is built with 3 as its first
        // argument, where the Bluetooth list passes 0.
        if (layoutRes != 0) {
            addFragment(ContentFragment.newInstance(3, layoutRes, title));
        } else {
            // Logged rather than thrown, so a bad layout id leaves the list showing.
            EventLogger.logException(TAG,
                    new IllegalArgumentException("Layout res not found"));
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        // Same path as the system back key.
        getActivity().onBackPressed();
    }

    /**
     * Loads the colors and drawables for the current theme and applies them to each bound view. It
     * must run only while the views are bound and an activity is attached.
     */
    private void applyTheme() {
        int textColor;
        int itemCol;
        Drawable nextDrawable;
        Drawable shadowDrawable;
        // theme 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            containerViewGroup.setBackgroundResource(R.color.dayBackground);
            textColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            itemCol = ContextCompat.getColor(getActivity(), R.color.dayItemBackground);
            nextDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.next_white);
            shadowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_white);
        } else {
            containerViewGroup.setBackgroundResource(R.color.nightBackground);
            textColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            itemCol = ContextCompat.getColor(getActivity(), R.color.nightItemBackground);
            nextDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.next_dark);
            shadowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shadow_dark);
        }

        // The toolbar and the rows share one background color.
        toolbar.setBackgroundColor(itemCol);
        titleTextView.setTextColor(textColor);
        for (ViewGroup viewGroup : containerViewGroups) {
            viewGroup.setBackgroundColor(itemCol);
        }
        for (TextView textView : titleTextViews) {
            textView.setTextColor(textColor);
        }
        // One Drawable instance is shared by every arrow, and one by every shadow image.
        for (ImageButton imageButton : nextButtons) {
            imageButton.setImageDrawable(nextDrawable);
        }
        for (ImageView imageView : shadowImageViews) {
            imageView.setImageDrawable(shadowDrawable);
        }
    }

}
