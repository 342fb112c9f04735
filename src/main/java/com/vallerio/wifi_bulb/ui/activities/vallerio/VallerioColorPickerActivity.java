/*
 * Hosts a colour picker fragment and keeps the chosen state in shared atomic fields: mode, hue,
 * brightness, and a combined colour code recomputed whenever hue or brightness changes. The
 * fragment reports changes and touches through a callbacks object. The activity updates its fields
 * and pushes the state back to the fragment through Runnables posted on a Handler created with the
 * activity. Saved colours are written or deleted asynchronously, and the fragment's list is
 * adjusted in the completion listener. Intent extras seed the state before the layout is set, and
 * Select posts the result on the rx bus and closes.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.events.rx_bus.ColorPickedRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioDeleteColorDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.pick_color.VallerioColorPickerFragment;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VallerioColorPickerActivity extends BaseActivity {

    public static final String TAG = "VallerioColorPickerActivity";

    /**
     * Weak reference handed to the fragment on attach; the strong pickerCallbacks field keeps the
     * callbacks reachable until clearPickerListener runs in onDestroy.
     */
    private WeakReference<VallerioColorPickerFragment.ColorPickerCallbacks> pickerListener;
    private VallerioColorPickerFragment.ColorPickerCallbacks pickerCallbacks;

    private VallerioDeleteColorDialog deleteDialog;
    private VallerioDeleteColorDialog.ConfirmListener deleteColorConfirmListener;
    private VallerioDeleteColorDialog.CancelListener deleteColorCancelListener;

    /**
     * True while a wheel or brightness touch is in progress; repeatingUpdate reads it to decide
     * whether to reschedule itself.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    // 0 = colour wheel, 1 = warm, 2 = white
    private AtomicInteger colorMode = new AtomicInteger(0);
    private AtomicInteger hue = new AtomicInteger(Color.WHITE);
    private AtomicInteger brightness = new AtomicInteger(100);
    /**
     * Colour shown on the indicator and stored when saving, derived from hue and brightness;
     * setHue, setBrightness, onWhiteSelected and readIntentExtras recompute it after changing
     * either input, so it is not set on its own.
     */
    private AtomicInteger bulbColorCode = new AtomicInteger(ColorUtils.withBrightness(hue.get(), brightness.get()));

    private Handler handler = new Handler();

    // Keeps refreshing the fragment every 40 ms while a touch is in progress
    private Runnable repeatingUpdate = new Runnable() {
        @Override
        public void run() {
            updateFragment();
            // The loop stops once a touch end clears the flag, and that touch-end handler posts
            // one more update so the final value is shown.
            if (updating.get())
                handler.postDelayed(this, 40L);
        }
    };
    private Runnable updateColorRunnable = new Runnable() {
        @Override
        public void run() {
            updateFragment();
        }
    };
    private Runnable updateBrightnessRunnable = new Runnable() {
        @Override
        public void run() {
            pushBrightness();
        }
    };
    private Runnable updateHueRunnable = new Runnable() {
        @Override
        public void run() {
            pushBulbColor();
        }
    };

    /**
     * Each push helper looks the fragment up anew and does nothing if it is absent, so an update
     * posted before the fragment is found is dropped.
     */
    private void updateFragment() {
        if (getPickerFragment() == null) return;
        getPickerFragment().showWheel(this.colorMode.get());
        getPickerFragment().updateIndicatorColor(bulbColorCode.get());
    }

    private void pushBrightness() {
        if (getPickerFragment() == null) return;
        getPickerFragment().setBrightness(brightness.get());
    }

    private void pushBulbColor() {
        if (getPickerFragment() == null) return;
        getPickerFragment().setWheelColor(bulbColorCode.get());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout and fragment exist, so the state is ready when
        // onResume posts the first refresh.
        readIntentExtras();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_color_picker_vallerio);
        ButterKnife.bind(this);
        initCallbacks();
        attachPickerFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than called directly, so they run after this lifecycle callback returns;
        // this refreshes the indicator, the brightness and the wheel colour from the stored state
        // on every resume.
        handler.post(updateColorRunnable);
        handler.post(updateBrightnessRunnable);
        handler.post(updateHueRunnable);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the callbacks reference is cleared and the superclass
        // tears down.
        dismissDeleteDialog();
        clearPickerListener();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    @OnClick(R.id.button_select)
    protected void onSelectClicked() {
        // The third value is non-zero only in white mode (2), where the brightness percent is
        // scaled to 0–255 and cast to byte. For example, 50 gives 127, and 100 gives 255, which as
        // a signed byte is -1.
        rxBus.post(new ColorPickedRxEvent(hue.get(), brightness.get(), (colorMode.get() == 2) ? toByteValue(brightness.get()) : 0));
        finish();
    }

    /**
     * Deletes the given colour from storage asynchronously; when the delete completes, it removes
     * the colour from the fragment's saved list.
     */
    private void applyColor(BulbColor bulbColor) {
        if (getPickerFragment() == null) return;

        bulbColor.async()
                .withListener(savedColor -> getPickerFragment().removeSavedColor(bulbColor))
                .delete();
    }

    /**
     * Saves the current combined colour code as a new BulbColor and adds it to the fragment's list
     * when the save completes.
     */
    private void loadBulbColor() {
        BulbColor bulbColor = new BulbColor(bulbColorCode.get());
        bulbColor.async()
                .withListener(savedColor -> showColorInFragment(bulbColor))
                .save();
    }

    private void showColorInFragment(BulbColor bulbColor) {
        if (getPickerFragment() == null) return;

        getPickerFragment().addSavedColor(bulbColor);
    }

    private void attachPickerFragment() {
        openFragment(R.id.container,
                getPickerFragment(),
                pickerListener.get(),
                VallerioColorPickerFragment.class.getCanonicalName(),
                VallerioColorPickerFragment.class.getSimpleName(),
                null);
    }

    private void initCallbacks() {
        createPickerListener();
    }

    private void createPickerListener() {
        pickerCallbacks = new VallerioColorPickerFragment.ColorPickerCallbacks() {

            @Override
            public void onSavedColorSelected(BulbColor bulbColor) {
                // A saved colour is treated as a wheel colour. Its brightness is recovered with
                // ColorUtils.getBrightness, and setBrightness keeps it at 1 or more. The two posts
                // move the indicator and the brightness slider.
                colorMode.set(0);
                setHue(bulbColor.color);
                setBrightness(ColorUtils.getBrightness(bulbColor.color));
                handler.post(updateColorRunnable);
                handler.post(updateBrightnessRunnable);
            }

            @Override
            public void onSavedColorRemoved(BulbColor bulbColor) {
                showDeleteDialog(bulbColor);
            }

            // Warm and wheel changes only update the stored values; the fragment is refreshed by
            // the repeating touch loop or by the touch-end update.
            @Override
            public void onWarmChanged(int warm) {
                colorMode.set(1);
                setHue(warm);
            }

            @Override
            public void onColorChanged(int color, boolean touch) {
                colorMode.set(0);
                setHue(color);
            }

            @Override
            public void onBrightnessChanged(int brightness) {
                setBrightness(brightness);
            }

            @Override
            public void onWhiteSelected() {
                // White mode resets to full-brightness white by writing the atomics directly; the
                // clamp is not needed because 100 is already in range.
                colorMode.set(2);
                hue.set(Color.WHITE);
                brightness.set(100);
                bulbColorCode.set(ColorUtils.withBrightness(hue.get(), brightness.get()));
                handler.post(updateColorRunnable);
                handler.post(updateBrightnessRunnable);
            }

            @Override
            public void onCameraRequested() {

            }

            @Override
            public void onAddColorRequested() {
                loadBulbColor();
            }

            @Override
            public void onWheelTouchStart() {
                // Wheel and brightness touches share one flag, so ending either touch stops the
                // repeating refresh.
                updating.set(true);
                handler.post(repeatingUpdate);
            }

            @Override
            public void onWheelTouchEnd() {
                updating.set(false);
                handler.post(updateColorRunnable);
            }

            @Override
            public void onBrightnessTouchStart() {
                updating.set(true);
                handler.post(repeatingUpdate);
            }

            @Override
            public void onBrightnessTouchEnd() {
                updating.set(false);
                handler.post(updateColorRunnable);
            }
        };
        pickerListener = new WeakReference<>(pickerCallbacks);
    }

    private void clearPickerListener() {
        if (pickerListener != null)
            pickerListener.clear();

    }

    private void showDeleteDialog(BulbColor bulbColor) {
        if (deleteDialog == null)
            deleteDialog = new VallerioDeleteColorDialog(this);

        // Listeners are installed only on the first show of this dialog instance. The confirm
        // lambda reads the colour back from the dialog, so the setColor call below decides which
        // colour gets deleted.
        if (deleteDialog.getConfirmListener() == null) {
            deleteColorConfirmListener = () ->
            {
                applyColor(deleteDialog.getColor());
                dismissDeleteDialog();
            };
            deleteDialog.setConfirmListener(deleteColorConfirmListener);
        }

        if (deleteDialog.getCancelListener() == null) {
            deleteColorCancelListener = this::dismissDeleteDialog;
            deleteDialog.setCancelListener(deleteColorCancelListener);
        }

        deleteDialog.setColor(bulbColor);
        deleteDialog.show();
    }

    private void dismissDeleteDialog() {
        // Checked so that onDestroy and the listeners can call this when no dialog exists or when
        // it is already hidden.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
    }

    private void readIntentExtras() {
        colorMode.set(getIntent().getIntExtra("color mode", 0));
        hue.set(getIntent().getIntExtra("color", Color.WHITE));
        // In white mode (2), brightness comes from the "warm" extra on a 0–255 scale and is
        // converted, so 128 becomes 50. Other modes read a percent from "brightness" directly.
        if (colorMode.get() == 2) {
            brightness.set(toPercent(getIntent().getIntExtra("warm", 100)));
        } else {
            brightness.set(getIntent().getIntExtra("brightness", 100));
        }
        applyDefaultsIfInvalid();
        bulbColorCode.set(ColorUtils.withBrightness(hue.get(), brightness.get()));
    }

    private void applyDefaultsIfInvalid() {
        // A hue of 0 or a brightness of 0 or less falls back to full white mode. For example, a
        // "warm" extra of 1 converts to 0 percent and resets to mode 2, Color.WHITE and 100.
        if (hue.get() == 0 || brightness.get() <= 0) {
            colorMode.set(2);
            hue.set(Color.WHITE);
            brightness.set(100);
        }
    }

    private void setHue(int hue) {
        this.hue.set(hue);
        bulbColorCode.set(ColorUtils.withBrightness(this.hue.get(), brightness.get()));
    }

    private void setBrightness(int brightness) {
        // Clamped to at least 1 so a zero slider value is stored as 1 before the colour code is
        // recomputed.
        this.brightness.set(Math.max(1, brightness));
        bulbColorCode.set(ColorUtils.withBrightness(hue.get(), this.brightness.get()));
    }

    private VallerioColorPickerFragment getPickerFragment() {
        return findFragment(VallerioColorPickerFragment.class);
    }

    /**
     * Integer division truncates: 255 gives 100, 128 gives 50 and 1 gives 0.
     */
    private int toPercent(Integer value) {
        return value * 100 / 255;
    }

    private byte toByteValue(int value) {
        return (byte) (value * 255 / 100);
    }
}
