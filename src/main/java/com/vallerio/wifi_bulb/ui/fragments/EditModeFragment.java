/*
 * Creates or edits a custom mode. Sixteen circles show its colors, a seek bar sets its speed,
 * three buttons choose its switching style and a text field holds its name, with every control
 * writing straight into the Mode object. Tapping a circle records its index and opens
 * PickColorFragment; setSelectedColor then writes a color into that same index. Save checks the
 * name, updates the existing row or inserts a new one with a unique name, refreshes the caller's
 * cursor list and navigates back.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.ModeAdapter;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class EditModeFragment extends BaseFragment {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.EditModeFragment";
    private static final int DAY_TEXT_COLOR = Color.parseColor("#4d4d4d");
    private static final int NIGHT_TEXT_COLOR = Color.parseColor("#ffffff");

    @BindView(R.id.edit_name) protected EditText nameEditText;
    @BindView(R.id.txt_mode_name) protected TextView nameTextView;
    @BindView(R.id.txt_speed) protected TextView speedTextView;
    @BindView(R.id.txt_manual) protected TextView manualTextView;
    @BindView(R.id.btn_gradual) protected Button gradualButton;
    @BindView(R.id.btn_jump) protected Button jumpButton;
    @BindView(R.id.btn_strobe) protected Button strobeButton;
    @BindView(R.id.seekbar_speed) protected SeekBar speedSeekBar;
    @BindView(R.id.toolbar) protected ViewGroup toolbarLayout;
    /**
     * Same order as circleIndexOf, so position i in this array displays mode.colors entry i.
     */
    @BindViews({R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5, R.id.circle6, R.id.circle7, R.id.circle8, R.id.circle9, R.id.circle10, R.id.circle11, R.id.circle12, R.id.circle13, R.id.circle14, R.id.circle15, R.id.circle16}) protected View[] circleViews;

    /**
     * True when opened on an existing mode; on save it chooses updateMode over insertMode.
     */
    private boolean isEditing;
    /**
     * Held only in this field, not in arguments; newInstance, newDefaultInstance or
     * updateSwitchButtons must set it before the view code reads it.
     */
    private Mode mode;

    private com.raizlabs.android.dbflow.list.FlowCursorList completionCallback;

    /**
     * Index of the circle last tapped or long-pressed, shared between onCircleClicked and
     * setSelectedColor.
     */
    private int selectedIndex;

    /**
     * Stores the caller's Mode reference, so every edit on this screen changes that same object
     * even before save.
     */
    public static EditModeFragment newInstance(Mode mode, boolean isEditing, com.raizlabs.android.dbflow.list.FlowCursorList completionCallback) {
        EditModeFragment fragment = new EditModeFragment();
        fragment.mode = mode;
        fragment.isEditing = isEditing;
        fragment.completionCallback = completionCallback;

        return fragment;
    }

    public static EditModeFragment newDefaultInstance(com.raizlabs.android.dbflow.list.FlowCursorList completionCallback) {
        EditModeFragment fragment = new EditModeFragment();
        fragment.resetToDefaults();
        fragment.isEditing = false;
        fragment.completionCallback = completionCallback;

        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_mode, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs first because it builds a default mode when mode is still null, and the code below
        // dereferences mode.
        updateSwitchButtons();

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging to the far left stores brightness 1 and labels it 1, while the bar
                // itself still shows 0.
                progress = (progress == 0) ? 1 : progress; // never keep at zero

                mode.brightness = progress;
                speedTextView.setText(getString(R.string.custom_speed, mode.brightness));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EditModeFragment.this.logEvent("click", "button", "Change Speed");
            }
        });

        applyTheme();
        if (mode.getColors() != null) {
            for (int i = 0; i < mode.colors.size(); i++) {
                updateCircleColor(i, mode.colors.get(i));
            }
        }

        speedTextView.setText(getString(R.string.custom_speed, mode.brightness));
        speedSeekBar.setProgress(mode.brightness);

        nameEditText.setText(mode.name);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        logEventWithExtra
                (
                        "view",
                        "screen",
                        "Edit Custom Mode",
                        ""
                );
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_edit_mode_fragment);
    }

    /**
     * Writes a color into the circle recorded in selectedIndex, updating both the mode and that
     * circle's fill; an index past the end of mode.colors is ignored.
     */
    public void setSelectedColor(int color) {
        if (selectedIndex >= mode.colors.size()) return;

        mode.setColor(selectedIndex, color);
        updateCircleColor(selectedIndex, mode.colors.get(selectedIndex));
    }

    @OnClick({R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5, R.id.circle6, R.id.circle7, R.id.circle8, R.id.circle9, R.id.circle10, R.id.circle11, R.id.circle12, R.id.circle13, R.id.circle14, R.id.circle15, R.id.circle16})
    protected void onCircleClicked(View v) {
        selectedIndex = circleIndexOf(v);

        // A view outside the sixteen ids, or a circle with no matching color entry, opens no
        // picker.
        if (selectedIndex < 0) return;
        if (selectedIndex >= mode.colors.size()) return;

        addFragment(
                PickColorFragment.newInstance(
                        mode.colors.get(selectedIndex)
                )
        );
    }

    @OnLongClick({R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5, R.id.circle6, R.id.circle7, R.id.circle8, R.id.circle9, R.id.circle10, R.id.circle11, R.id.circle12, R.id.circle13, R.id.circle14, R.id.circle15, R.id.circle16})
    protected boolean onCircleLongClicked(View v) {
        selectedIndex = circleIndexOf(v);

        if (selectedIndex < 0) return true;

        logEvent
        (
            "click",
            "button",
            "Delete color"
        );

        // Long press clears the color: the mode stores 0 at that index and the circle is filled
        // with 0, which as an ARGB value is fully transparent.
        mode.setColor(selectedIndex, 0);
        updateCircleColor(selectedIndex, null);

        return true;
    }

    @OnClick({R.id.btn_gradual, R.id.btn_jump, R.id.btn_strobe})
    protected void onSwitchButtonClicked(Button v) {
        logEvent
        (
            "click",
            "button",
            "Change Mode Type"
        );
        
        // Each button stores its own code in mode.temperature; updateSwitchButtons then selects
        // only the button whose code matches, so exactly one is highlighted after a click.
        if (v.getId() == R.id.btn_gradual) {
            mode.temperature = 58;
        } else if (v.getId() == R.id.btn_jump) {
            mode.temperature = 59;
        } else if (v.getId() == R.id.btn_strobe) {
            mode.temperature = 60;
        } else
            return;

        updateSwitchButtons();
    }

    @OnClick(R.id.btn_back)
    protected void onBackButtonClicked() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_save)
    protected void onSaveButtonClicked() {
        logEvent
        (
            "click",
            "button",
            "Save Button"
        );
        
        // An empty name shows an error toast and saves nothing, leaving the screen open.
        if (isEmpty(nameEditText)) {
            Toast
                    .makeText
                            (
                                    getActivity(),
                                    R.string.error_cant_empty,
                                    Toast.LENGTH_LONG
                            )
                    .show();
            return;
        }

        mode.name = nameEditText.getText().toString();

        // Existing modes are saved in place without a name check; new modes go through insertMode,
        // which refuses a duplicate name.
        if (isEditing)
            updateMode();
        else
            insertMode();
    }

    /**
     * Called from onViewCreated, so getView() already returns the layout; theme 0 uses the day
     * colors, theme 1 the night colors, and any other value changes nothing.
     */
    protected void applyTheme() {
        if (ThemeManager.getTheme() == 0) {
            speedTextView.setTextColor(DAY_TEXT_COLOR);
            nameTextView.setTextColor(DAY_TEXT_COLOR);
            manualTextView.setTextColor(DAY_TEXT_COLOR);

            getView().setBackgroundResource(R.color.dayBackground);
            toolbarLayout.setBackgroundResource(R.color.dayItemBackground);
        }

        if (ThemeManager.getTheme() == 1) {
            speedTextView.setTextColor(NIGHT_TEXT_COLOR);
            nameTextView.setTextColor(NIGHT_TEXT_COLOR);
            manualTextView.setTextColor(NIGHT_TEXT_COLOR);

            getView().setBackgroundResource(R.color.nightBackground);
            toolbarLayout.setBackgroundResource(R.color.nightItemBackground);
        }
    }

    /**
     * Maps circle1 to circle16 onto indexes 0 to 15 and any other id onto -1, which the click
     * handlers treat as no circle.
     */
    private int circleIndexOf(View circle) {
        if (circle.getId() == R.id.circle1) {
            return 0;
        }
        if (circle.getId() == R.id.circle2) {
            return 1;
        }
        if (circle.getId() == R.id.circle3) {
            return 2;
        }
        if (circle.getId() == R.id.circle4) {
            return 3;
        }
        if (circle.getId() == R.id.circle5) {
            return 4;
        }
        if (circle.getId() == R.id.circle6) {
            return 5;
        }
        if (circle.getId() == R.id.circle7) {
            return 6;
        }
        if (circle.getId() == R.id.circle8) {
            return 7;
        }
        if (circle.getId() == R.id.circle9) {
            return 8;
        }
        if (circle.getId() == R.id.circle10) {
            return 9;
        }
        if (circle.getId() == R.id.circle11) {
            return 10;
        }
        if (circle.getId() == R.id.circle12) {
            return 11;
        }
        if (circle.getId() == R.id.circle13) {
            return 12;
        }
        if (circle.getId() == R.id.circle14) {
            return 13;
        }
        if (circle.getId() == R.id.circle15) {
            return 14;
        }
        if (circle.getId() == R.id.circle16) {
            return 15;
        }
        return -1;
    }

    /**
     * Saves asynchronously; only after the save completes does it refresh the caller's list, if
     * one was given, and leave the screen.
     */
    private void updateMode() {
        mode
                .async()
                .withListener(model -> {
                    if (completionCallback != null)
                        completionCallback.refresh();

                    getActivity().onBackPressed();
                })
                .save();
    }

    /**
     * Looks up modes with the same name first and saves only when none exists; a duplicate name
     * gets the custom_name_exists toast, stays unsaved, and the screen remains open.
     */
    private void insertMode() {
        SQLite
                .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                .from(Mode.class)
                .where(ModeAdapter.NAME.eq(mode.name))
                .async()
                .queryListResultCallback((_transaction1, modes) -> {
                    if (modes.isEmpty())
                        mode
                                .async()
                                .withListener(model -> {
                                    if (completionCallback != null)
                                        completionCallback.refresh();

                                    getActivity().onBackPressed();
                                })
                                .save();
                    else
                        Toast
                                .makeText(getActivity(), R.string.custom_name_exists, Toast.LENGTH_LONG)
                                .show();
                }).execute();
    }

    /**
     * mutate() gives this circle its own drawable state, so recoloring it leaves other views
     * sharing the background resource unchanged. A null color paints 0, and an index of 16 or more
     * is ignored.
     */
    private void updateCircleColor(int index, ModeColor modeColor) {
        if (index >= circleViews.length) return;
        
        GradientDrawable drawable = (GradientDrawable) circleViews[index].getBackground().mutate();
        if (drawable == null) {
            return;
        }

        drawable.setColor(modeColor == null ? 0 : modeColor.color);
    }

    /**
     * Builds a default mode when none was set, then selects the button matching mode.temperature;
     * a value outside the three codes leaves all three unselected.
     */
    private void updateSwitchButtons() {
        if (mode == null)
            resetToDefaults();

        gradualButton.setSelected(mode.temperature == 58);
        jumpButton.setSelected(mode.temperature == 59);
        strobeButton.setSelected(mode.temperature == 60);
    }

    /**
     * A missing EditText counts as empty, as does zero-length text; whitespace-only text does not.
     */
    private boolean isEmpty(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText());
    }

    /**
     * Sets the first three color entries of a new Mode to opaque red, green and blue, so the Mode
     * constructor must supply at least three entries.
     */
    private void resetToDefaults() {
        mode = new Mode();
        mode.colors.get(0).color = 0xFFFF0000;
        mode.colors.get(1).color = 0xFF00FF00;
        mode.colors.get(2).color = 0xFF0000FF;
    }
}
