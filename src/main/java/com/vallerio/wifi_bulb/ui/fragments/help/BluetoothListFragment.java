/*
 * Shows a themed list of nine Bluetooth help entries and opens a content screen for the entry
 * tapped. onCreateView inflates the list layout and binds the views. onActivityCreated then calls
 * applyTheme, which reads the current theme from ThemeManager and paints the background, toolbar,
 * rows, labels, arrow buttons and shadow images. A tap on a row reaches onItemClicked, which maps
 * the row's id to a title string and a per-item layout and adds a ContentFragment built from them
 * through addFragment. The back button hands over to the activity's back handling.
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

public class BluetoothListFragment extends WaitDialogFragment {

    /**
     * Fully qualified class name, used as the log tag when onItemClicked reports a missing layout.
     */
    public static final String TAG = BluetoothListFragment.class.getName();

    @BindView(R.id.container)
    protected ViewGroup containerViewGroup;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    /**
     * Nine row containers in the order container_desc_1 to container_desc_9. The same ids are the
     * click targets of onItemClicked, and applyTheme gives each row the item background color.
     */
    @BindViews({R.id.container_desc_1,
            R.id.container_desc_2,
            R.id.container_desc_3,
            R.id.container_desc_4,
            R.id.container_desc_5,
            R.id.container_desc_6,
            R.id.container_desc_7,
            R.id.container_desc_8,
            R.id.container_desc_9
    })
    protected ViewGroup[] containerViewGroups;

    @BindViews({R.id.btn_next_1,
            R.id.btn_next_2,
            R.id.btn_next_3,
            R.id.btn_next_4,
            R.id.btn_next_5,
            R.id.btn_next_6,
            R.id.btn_next_7,
            R.id.btn_next_8,
            R.id.btn_next_9
    })
    protected ImageButton[] nextButtons;

    @BindViews({R.id.txt_desc_1,
            R.id.txt_desc_2,
            R.id.txt_desc_3,
            R.id.txt_desc_4,
            R.id.txt_desc_5,
            R.id.txt_desc_6,
            R.id.txt_desc_7,
            R.id.txt_desc_8,
            R.id.txt_desc_9
    })
    protected TextView[] titleTextViews;

    /**
     * Ten shadow images, img_shadow0 to img_shadow9, which is one more than there are rows.
     * applyTheme sets the same shadow drawable on every one of them.
     */
    @BindViews({R.id.img_shadow0,
            R.id.img_shadow1,
            R.id.img_shadow2,
            R.id.img_shadow3,
            R.id.img_shadow4,
            R.id.img_shadow5,
            R.id.img_shadow6,
            R.id.img_shadow7,
            R.id.img_shadow8,
            R.id.img_shadow9,
    })
    protected ImageView[] shadowImageViews;

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment
     * by reflection.
     */
    public BluetoothListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the framework adds the returned view to container
        // itself. Binding has to happen here, before onActivityCreated reads the bound fields.
        View view = inflater.inflate(R.layout.fragment_help_bluetooth_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the views are bound and the activity is attached, so applyTheme can
        // resolve colors and drawables through getActivity().
        applyTheme();
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the base class's start behavior.
        super.onStart();
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @Override
    public String getClassName() {
        // Returns a screen name from the string resources rather than the Java class name.
        return getString(R.string.screen_name_help_bluetooth_list_fragment);
    }

    @OnClick({R.id.container_desc_1,
            R.id.container_desc_2,
            R.id.container_desc_3,
            R.id.container_desc_4,
            R.id.container_desc_5,
            R.id.container_desc_6,
            R.id.container_desc_7,
            R.id.container_desc_8,
            R.id.container_desc_9
    })
    protected void onItemClicked(ViewGroup titleView) {
        String title;
        // layoutRes starts as item 1's layout, so the default branch, which sets only the title,
        // also opens item 1. For example, an unexpected id yields help_bluetooth_item_1 with
        // fragment_help_bluetooth_1.
        int layoutRes = R.layout.fragment_help_bluetooth_1;
        // Switches on the clicked row's own id: container_desc_3 selects help_bluetooth_item_3 and
        // fragment_help_bluetooth_3, and likewise for each of the nine rows.
        switch (titleView.getId()) {
            case R.id.container_desc_1:
                title = getString(R.string.help_bluetooth_item_1);
                layoutRes = R.layout.fragment_help_bluetooth_1;
                break;
            case R.id.container_desc_2:
                title = getString(R.string.help_bluetooth_item_2);
                layoutRes = R.layout.fragment_help_bluetooth_2;
                break;
            case R.id.container_desc_3:
                title = getString(R.string.help_bluetooth_item_3);
                layoutRes = R.layout.fragment_help_bluetooth_3;
                break;
            case R.id.container_desc_4:
                title = getString(R.string.help_bluetooth_item_4);
                layoutRes = R.layout.fragment_help_bluetooth_4;
                break;
            case R.id.container_desc_5:
                title = getString(R.string.help_bluetooth_item_5);
                layoutRes = R.layout.fragment_help_bluetooth_5;
                break;
            case R.id.container_desc_6:
                title = getString(R.string.help_bluetooth_item_6);
                layoutRes = R.layout.fragment_help_bluetooth_6;
                break;
            case R.id.container_desc_7:
                title = getString(R.string.help_bluetooth_item_7);
                layoutRes = R.layout.fragment_help_bluetooth_7;
                break;
            case R.id.container_desc_8:
                title = getString(R.string.help_bluetooth_item_8);
                layoutRes = R.layout.fragment_help_bluetooth_8;
                break;
            case R.id.container_desc_9:
                title = getString(R.string.help_bluetooth_item_9);
                layoutRes = R.layout.fragment_help_bluetooth_9;
                break;
            default:
                title = getString(R.string.help_bluetooth_item_1);
                break;
        }
        // A ContentFragment is added only for a nonzero layout id. Otherwise an
        // IllegalArgumentException is logged, not thrown, and the list stays on screen.
        if (layoutRes != 0) {
            addFragment(ContentFragment.newInstance(0, layoutRes, title));
        } else {
            EventLogger.logException(TAG,
                    new IllegalArgumentException("Layout res not found"));
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        // Goes through the activity's onBackPressed, the same path the system back key takes.
        getActivity().onBackPressed();
    }

    /**
     * Resolves one text color, one item color and two drawables for the current theme, then
     * applies them to every bound view. It dereferences every bound field and getActivity(), so it
     * must run only after binding and while the fragment is attached.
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

        // The toolbar uses the same color as the rows, so the header and the rows match.
        toolbar.setBackgroundColor(itemCol);
        titleTextView.setTextColor(textColor);
        for (ViewGroup viewGroup : containerViewGroups) {
            viewGroup.setBackgroundColor(itemCol);
        }
        for (TextView textView : titleTextViews) {
            textView.setTextColor(textColor);
        }
        // The same Drawable instance is set on every arrow here, and one shared instance on every
        // shadow image below.
        for (ImageButton imageButton : nextButtons) {
            imageButton.setImageDrawable(nextDrawable);
        }
        for (ImageView imageView : shadowImageViews) {
            imageView.setImageDrawable(shadowDrawable);
        }
    }

}
