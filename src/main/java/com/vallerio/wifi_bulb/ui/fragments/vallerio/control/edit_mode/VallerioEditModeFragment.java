/*
 * Hosts the screen for editing a lighting mode: a name field, sixteen color slots, three mode-type
 * buttons and a speed seek bar. User input goes one way, from the ButterKnife-bound handlers to
 * the ModeListener host, which receives the submitted name, slot indexes, the chosen ModeType and
 * the speed. The handlers leave the displayed selection unchanged; it changes only through the
 * public setters, which write straight into the bound views. onResume attaches the speed listener
 * and re-applies the remembered mode type, so the selected type button stays in step when the view
 * is recreated.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_mode;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnLongClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

import java.util.Arrays;

public class VallerioEditModeFragment extends BaseFragment {

    /**
     * Callback contract the hosting component must implement to receive edits; setHost accepts
     * only hosts that implement it.
     */
    public interface ModeListener extends Host {
        void onModeNameSubmitted(String modeName);
        void onColorSelected(int index);
        void onColorLongPressed(int index);
        void onModeTypeSelected(ModeType modeType);
        void onSpeedChanged(int speed);
    }

    /**
     * Constant order matters: showModeType uses ordinal() to index modeTypeButtons (gradual, jump,
     * strobe), and onModeTypeClick maps a button position back through values(). Reordering either
     * the constants or the buttons would swap the selections.
     */
    public enum ModeType {
        GRADUAL,
        JUMP,
        STROBE

    }

    public static final String TAG = "VallerioEditModeFragment";

    @BindView(R.id.input_layout_mode_name)
    protected TextInputLayout modeNameInputLayout;
    @BindView(R.id.edit_text_mode_name)
    protected EditText modeNameEditText;

    /**
     * Array order follows the ids 0 to 15, so modeColorButtons[i] is slot i, the same index that
     * colorIndexOf returns and that showModeColors paints.
     */
    @BindViews({R.id.button_mode_color_0, R.id.button_mode_color_1, R.id.button_mode_color_2, R.id.button_mode_color_3, R.id.button_mode_color_4, R.id.button_mode_color_5, R.id.button_mode_color_6, R.id.button_mode_color_7, R.id.button_mode_color_8, R.id.button_mode_color_9, R.id.button_mode_color_10, R.id.button_mode_color_11, R.id.button_mode_color_12, R.id.button_mode_color_13, R.id.button_mode_color_14, R.id.button_mode_color_15})
    protected ImageButton[] modeColorButtons;

    @BindViews({R.id.btn_gradual, R.id.btn_jump, R.id.btn_strobe})
    protected Button[] modeTypeButtons;

    @BindView(R.id.seekbar_speed)
    protected SeekBar speedSeekBar;

    @BindView(R.id.text_speed_value)
    protected TextView speedValueText;

    /**
     * Null until setHost receives a ModeListener; each handler that reports to the host checks it
     * and drops the event while it is still null.
     */
    private ModeListener callback;

    /**
     * Remembered selection, starting at GRADUAL; showModeType reads it to know which button to
     * deselect, and refreshView re-applies it on resume.
     */
    private ModeType modeType = ModeType.GRADUAL;

    private int speed;

    /**
     * Created once and reused, so each onResume re-attaches the same instance instead of building
     * a new one.
     */
    private SeekBar.OnSeekBarChangeListener speedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_mode_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding assigns the annotated view fields and wires the handlers; the setters and
        // refreshView dereference those fields, so nothing may touch them before this call.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a recreated view gets the listener and the remembered type
        // selection again.
        refreshView();
    }

    @OnEditorAction(R.id.edit_text_mode_name)
    protected boolean onModeNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions other than Done still return true and count as handled, but only Done goes on to
        // submit the name.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        clearFocusWithoutHintAnimation(modeNameInputLayout, modeNameEditText);
        if (callback != null) {
            // Sends the text exactly as typed, including an empty string when the field is blank.
            callback.onModeNameSubmitted(v.getText().toString());
        }
        return true;
    }

    @OnClick({R.id.button_mode_color_0, R.id.button_mode_color_1, R.id.button_mode_color_2, R.id.button_mode_color_3, R.id.button_mode_color_4, R.id.button_mode_color_5, R.id.button_mode_color_6, R.id.button_mode_color_7, R.id.button_mode_color_8, R.id.button_mode_color_9, R.id.button_mode_color_10, R.id.button_mode_color_11, R.id.button_mode_color_12, R.id.button_mode_color_13, R.id.button_mode_color_14, R.id.button_mode_color_15})
    protected void onColorClick(View v) {
        // Clears focus from the name field through the base-class helper before the slot is
        // reported.
        clearFocusWithoutHintAnimation(modeNameInputLayout, modeNameEditText);
        if (callback == null) {
            return;
        }
        // colorIndexOf maps the clicked id to its slot; for example, a tap on button_mode_color_4
        // reports 4.
        callback.onColorSelected(colorIndexOf(v.getId()));
    }

    @OnLongClick({R.id.button_mode_color_0, R.id.button_mode_color_1, R.id.button_mode_color_2, R.id.button_mode_color_3, R.id.button_mode_color_4, R.id.button_mode_color_5, R.id.button_mode_color_6, R.id.button_mode_color_7, R.id.button_mode_color_8, R.id.button_mode_color_9, R.id.button_mode_color_10, R.id.button_mode_color_11, R.id.button_mode_color_12, R.id.button_mode_color_13, R.id.button_mode_color_14, R.id.button_mode_color_15})
    protected boolean onColorLongClick(View v) {
        clearFocusWithoutHintAnimation(modeNameInputLayout, modeNameEditText);
        if (callback == null) {
            // Returning false leaves the long press unconsumed when there is no host to receive
            // it.
            return false;
        }
        callback.onColorLongPressed(colorIndexOf(v.getId()));
        // Returning true consumes the long press; for example, button_mode_color_15 reports 15 to
        // onColorLongPressed.
        return true;
    }

    @OnClick({R.id.btn_gradual, R.id.btn_jump, R.id.btn_strobe})
    protected void onModeTypeClick(View v) {
        clearFocusWithoutHintAnimation(modeNameInputLayout, modeNameEditText);
        if (callback == null) {
            return;
        }
        // Button order matches the ModeType constant order
        int index = Arrays.asList(modeTypeButtons).indexOf(v);
        // indexOf returns -1 for a view not in the array, which would otherwise index values() out
        // of bounds.
        if (index < 0) {
            return;
        }
        // Example: btn_strobe sits at position 2, so values()[2] is STROBE.
        callback.onModeTypeSelected(ModeType.values()[index]);
    }

    @OnFocusChange(R.id.constraint_layout_root_edit_mode)
    protected void onRootFocusChange(View v, boolean isFocused) {
        // Only gaining focus triggers hideKeyboard; losing focus does nothing.
        if (isFocused) {
            hideKeyboard();
        }
    }

    @Override
    public void setHost(Host host) {
        // A host that does not implement ModeListener is ignored and leaves any earlier callback
        // in place.
        if (!(host instanceof ModeListener)) {
            return;
        }
        this.callback = (ModeListener) host;
    }

    /**
     * These public setters write straight into views, so call them only after the view is bound.
     */
    public void setModeName(String modeName) {
        showModeName(modeName);
    }

    public void setModeColors(int[] modeColors) {
        showModeColors(modeColors);
    }

    public void setModeType(ModeType modeType) {
        showModeType(modeType);
    }

    public void setSpeed(int speed) {
        // showSpeed's setProgress reaches the seek bar listener with fromUser false, so a value
        // set here is not echoed back to the host.
        this.speed = speed;
        showSpeed(speed);
    }

    private void refreshView() {
        // The listener must exist before attachSpeedListener hands it to the seek bar; reversing
        // the two calls would attach null on the first resume.
        ensureSpeedListener();
        attachSpeedListener();
        showModeType(modeType);
    }

    private void ensureSpeedListener() {
        if (speedListener != null) {
            return;
        }
        speedListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as the one in showSpeed, arrive with
                // fromUser false and are ignored, so the host hears only real drags.
                if (!fromUser) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                // Raw progress is reported on every step of a drag, not just when the drag ends,
                // since the tracking callbacks below are empty.
                callback.onSpeedChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    private void attachSpeedListener() {
        speedSeekBar.setOnSeekBarChangeListener(speedListener);
    }

    private void showModeName(String modeName) {
        modeNameEditText.setText(modeName);
    }

    private void showModeColors(int[] modeColors) {
        // The lengths must match exactly or nothing is painted; with sixteen buttons, an
        // eight-entry array leaves every slot as it was.
        if (modeColorButtons == null || modeColorButtons.length != modeColors.length) {
            return;
        }
        for (int i = 0; i < modeColors.length; i++) {
            // SRC_IN tints the button image with the slot's color int.
            modeColorButtons[i].setColorFilter(modeColors[i], PorterDuff.Mode.SRC_IN);
            // A zero color marks an empty slot
            modeColorButtons[i].setSelected(modeColors[i] != 0);
        }
    }

    private void showModeType(ModeType modeType) {
        // Guards an ordinal past the end of the button array; with three buttons, ordinals 0 to 2
        // all pass.
        if (modeTypeButtons.length <= modeType.ordinal()) {
            return;
        }
        // Example: with GRADUAL stored and STROBE passed, this deselects button 0, then button 2
        // is selected and STROBE is stored; passing the stored type only reselects its own button.
        if (this.modeType != modeType) {
            modeTypeButtons[this.modeType.ordinal()].setSelected(false);
        }
        modeTypeButtons[modeType.ordinal()].setSelected(true);
        this.modeType = modeType;
    }

    private void showSpeed(int speed) {
        speedSeekBar.setProgress(speed);
        // Appending an empty string turns the int into its decimal text, so 42 shows as "42".
        speedValueText.setText(speed + "");
    }

    // Maps a color button id to its slot index, or -1 for any other view
    private int colorIndexOf(int viewId) {
        if (viewId == R.id.button_mode_color_0) {
            return 0;
        } else if (viewId == R.id.button_mode_color_1) {
            return 1;
        } else if (viewId == R.id.button_mode_color_2) {
            return 2;
        } else if (viewId == R.id.button_mode_color_3) {
            return 3;
        } else if (viewId == R.id.button_mode_color_4) {
            return 4;
        } else if (viewId == R.id.button_mode_color_5) {
            return 5;
        } else if (viewId == R.id.button_mode_color_6) {
            return 6;
        } else if (viewId == R.id.button_mode_color_7) {
            return 7;
        } else if (viewId == R.id.button_mode_color_8) {
            return 8;
        } else if (viewId == R.id.button_mode_color_9) {
            return 9;
        } else if (viewId == R.id.button_mode_color_10) {
            return 10;
        } else if (viewId == R.id.button_mode_color_11) {
            return 11;
        } else if (viewId == R.id.button_mode_color_12) {
            return 12;
        } else if (viewId == R.id.button_mode_color_13) {
            return 13;
        } else if (viewId == R.id.button_mode_color_14) {
            return 14;
        } else if (viewId == R.id.button_mode_color_15) {
            return 15;
        }
        // Any id other than the sixteen color ids falls through to -1, which callers pass to the
        // host unchanged.
        return -1;
    }

}
