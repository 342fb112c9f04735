/*
 * Edits one Mode in memory: its name, color slots, type and speed, taken from the "mode" extra or
 * a new Mode. Fragment listener calls write straight into the mode, and nothing is stored until
 * Save, which saves the row, posts ModeChangedRxEvent and closes; Back closes without saving.
 * Tapping a color slot records its index, subscribes to ColorPickedRxEvent and opens the color
 * picker, and the first picked event fills that slot. A long press offers deletion, which sets the
 * slot to TRANSPARENT.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.events.rx_bus.ColorPickedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ModeChangedRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioDeleteColorDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_mode.VallerioEditModeFragment;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioEditModeActivity extends BaseActivity {
    public static final String TAG = VallerioEditModeActivity.class.getSimpleName();

    private WeakReference<VallerioEditModeFragment.ModeListener> fragmentListener;
    /**
     * Keeps the listener alive; the fragment gets it through fragmentListener.
     */
    private VallerioEditModeFragment.ModeListener modeListener;

    private Mode mode;

    /**
     * -1 until a slot is tapped; onColorPicked ignores events while it is negative. It is not
     * reset after a pick.
     */
    private int selectedColorIndex = -1;
    /**
     * Created on first long press and reused.
     */
    private VallerioDeleteColorDialog deleteColorDialog;
    private VallerioDeleteColorDialog.ConfirmListener deleteColorConfirmListener;
    private VallerioDeleteColorDialog.CancelListener deleteColorCancelListener;

    /**
     * At most one active color subscription; each tap replaces it.
     */
    private Subscription colorSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields a new Mode instead of finishing the activity.
        loadModeFromIntent();

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_edit_mode_vallerio);
        ButterKnife.bind(this);
        initListeners();

        addFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the color picker shows the current values.
        refreshFragment();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog so it does not outlive the activity's window.
        dismissDeleteColorDialog();
        clearListeners();

        unsubscribeColorPicked();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    @OnClick(R.id.button_save)
    protected void onSaveClicked() {
        // Saves the same object the listener edited; the event is posted and the screen closed
        // only after the save completes.
        Mode item = mode;
        item.async()
                .withListener(i -> {
                    rxBus.post(new ModeChangedRxEvent(item));
                    finish();
                })
                .save();
    }

    private void refreshFragment() {
        VallerioEditModeFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }

        fragment.setModeName(mode.name);
        fragment.setModeColors(mode.getColorValues());
        // The mode type is stored in the temperature field and the speed in the brightness field.
        fragment.setModeType(toModeType(mode.temperature));
        fragment.setSpeed(mode.brightness);
    }

    private void addFragment() {
        openFragment(R.id.container, getFragment(),
                fragmentListener.get(),
                VallerioEditModeFragment.class.getCanonicalName(),
                VallerioEditModeFragment.class.getSimpleName(),
                null);
    }

    private void openColorPicker(ModeColor modeColor) {
        Intent intent = new Intent(this, VallerioColorPickerActivity.class);
        intent.putExtra("color", modeColor.color);
        intent.putExtra("brightness", ColorUtils.getBrightness(modeColor.color));
        startActivity(intent);
    }

    private void initListeners() {
        initFragmentListener();
    }

    private void clearListeners() {
        clearFragmentListener();
    }

    private void initFragmentListener() {
        modeListener = new VallerioEditModeFragment.ModeListener() {
            @Override
            public void onModeNameSubmitted(String modeName) {
                mode.name = modeName;
            }

            @Override
            public void onColorSelected(int position) {
                selectedColorIndex = position;
                // Subscribing before startActivity means the picker's event is caught.
                subscribeColorPicked();
                openColorPicker(mode.colors.get(position));
            }

            @Override
            public void onColorLongPressed(int position) {
                // A TRANSPARENT slot counts as empty, so a long press on it does nothing.
                if (mode.colors.get(position).color == Color.TRANSPARENT) {
                    return;
                }
                showDeleteColorDialog(position);
            }

            @Override
            public void onModeTypeSelected(VallerioEditModeFragment.ModeType modeType) {
                byte modeCode = toModeCode(modeType);
                // Unknown types (-1) and a code equal to the current one are ignored; choosing
                // JUMP while temperature is 59 changes nothing.
                if (modeCode == -1 || mode.temperature == modeCode) {
                    return;
                }

                mode.temperature = modeCode;
                getFragment().setModeType(modeType);
            }

            @Override
            public void onSpeedChanged(int speed) {
                mode.brightness = speed;
                getFragment().setSpeed(speed);
            }
        };
        fragmentListener = new WeakReference<>(modeListener);
    }

    /**
     * Maps GRADUAL, JUMP and STROBE to 58, 59 and 60; any other type returns -1.
     */
    private byte toModeCode(VallerioEditModeFragment.ModeType modeType) {
        if (modeType == VallerioEditModeFragment.ModeType.GRADUAL) {
            return 58;
        }

        if (modeType == VallerioEditModeFragment.ModeType.JUMP) {
            return 59;
        }

        if (modeType == VallerioEditModeFragment.ModeType.STROBE) {
            return 60;
        }

        return -1;
    }

    /**
     * Any code other than 59 or 60, including 58, maps to GRADUAL, so each of the three types
     * survives a round trip through toModeCode.
     */
    private VallerioEditModeFragment.ModeType toModeType(byte code) {
        if (code == 59) {
            return VallerioEditModeFragment.ModeType.JUMP;
        }

        if (code == 60) {
            return VallerioEditModeFragment.ModeType.STROBE;
        }

        return VallerioEditModeFragment.ModeType.GRADUAL;
    }

    private void clearFragmentListener() {
        if (fragmentListener != null) {
            fragmentListener.clear();
        }
    }

    private VallerioEditModeFragment getFragment() {
        return findFragment(VallerioEditModeFragment.class);
    }

    private void loadModeFromIntent() {
        Serializable modeIntentData = getIntent().getSerializableExtra("mode");

        if (modeIntentData == null) {
            mode = createEmptyMode();
        } else {
            mode = (Mode) modeIntentData;
        }
    }

    private Mode createEmptyMode() {
        return new Mode();
    }

    private void clearColor(int position) {
        ModeColor modeColor = mode.colors.get(position);
        modeColor.color = Color.TRANSPARENT;
    }

    private void showDeleteColorDialog(int colorIndex) {
        if (deleteColorDialog == null) {
            deleteColorDialog = new VallerioDeleteColorDialog(this);
        }

        // Set on every call so the listener clears the color just long-pressed
        deleteColorConfirmListener = () -> {
            clearColor(colorIndex);
            dismissDeleteColorDialog();
        };
        deleteColorDialog.setConfirmListener(deleteColorConfirmListener);

        // The cancel listener does not depend on the position, so it is set only once.
        if (deleteColorDialog.getCancelListener() == null) {
            deleteColorCancelListener = () -> {
                dismissDeleteColorDialog();
            };
            deleteColorDialog.setCancelListener(deleteColorCancelListener);
        }

        deleteColorDialog.show();
    }

    private void dismissDeleteColorDialog() {
        // The guard lets onDestroy call this whether or not the dialog was ever built or shown.
        if (deleteColorDialog == null || !deleteColorDialog.isShowing()) {
            return;
        }

        deleteColorDialog.dismiss();
    }

    private void subscribeColorPicked() {
        // Drops any earlier subscription first, so two taps never leave two subscribers writing
        // colors.
        unsubscribeColorPicked();
        colorSubscription = rxBus.observe(ColorPickedRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(colorPickedRxEvent -> onColorPicked(colorPickedRxEvent),
                        throwable -> onColorPickError(throwable));
    }

    private void onColorPicked(ColorPickedRxEvent event) {
        if (selectedColorIndex < 0) {
            return;
        }

        // The picked color is combined with the picked brightness before it is stored in the
        // selected slot.
        mode.colors.get(selectedColorIndex).color = ColorUtils.withBrightness(event.color, event.brightness);
        refreshFragment();

        // One-shot: after the first event, another pick needs another tap.
        unsubscribeColorPicked();
    }

    private void onColorPickError(Throwable error) {
        EventLogger.logException(TAG, error);
        unsubscribeColorPicked();
        // An error ends the Rx stream, so a fresh subscription keeps listening for the same slot.
        subscribeColorPicked();
    }

    private void unsubscribeColorPicked() {
        // Null before the first tap, and already unsubscribed after a pick.
        if (colorSubscription == null || colorSubscription.isUnsubscribed()) {
            return;
        }

        colorSubscription.unsubscribe();
    }
}
