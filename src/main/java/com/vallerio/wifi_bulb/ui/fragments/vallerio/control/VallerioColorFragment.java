/*
 * Drives one or more bulbs from a color wheel, a warm-color wheel, a white button, a brightness
 * bar and a list of saved colors. The atomic fields mode, colorValue, brightness and level are the
 * shared state: level is always recomputed from colorValue and brightness and is the value that is
 * shown and sent. Commands are built from that state and posted to a handler on a private
 * HandlerThread, and indicator redraws go to a handler on the thread that created the fragment.
 * While a wheel is dragged, poll runnables resend every 100 ms and redraw every 40 ms; on release,
 * two delayed final sends follow. commandHandler exists only after initialize, which
 * onActivityCreated calls, so every click and release path that posts to it depends on that order.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioColorsAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioDeleteColorDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

public class VallerioColorFragment extends DeviceFragment {
    public static final String TAG = "VallerioColorFragment";
    @BindView(R.id.color_indicator_view)
    protected ColorIndicatorImageView colorIndicatorView;
    @BindView(R.id.color_picker_view)
    protected ColorPickerViewVallerio colorWheel;
    @BindView(R.id.warm_color_picker_view)
    protected ColorPickerViewVallerio warmWheel;
    @BindView(R.id.img_warm_background)
    protected ImageView warmBackground;
    @BindView(R.id.seekbar_brightness)
    protected SeekBar brightnessSeekBar;
    @BindView(R.id.text_brightness_progress)
    protected TextView brightnessProgressValue;
    @BindView(R.id.list_saved_colors)
    protected RecyclerView savedColorsRecyclerView;

    private ColorPickerViewVallerio.ColorListener colorWheelListener;
    private ColorPickerViewVallerio.ColorListener warmWheelListener;
    private SeekBar.OnSeekBarChangeListener brightnessListener;
    private VallerioColorsAdapter savedColorsAdapter;
    private VallerioColorsAdapter.ColorActionListener colorsAdapterListener;
    private VallerioDeleteColorDialog deleteDialog;
    private VallerioDeleteColorDialog.ConfirmListener deleteColorConfirmListener;
    private VallerioDeleteColorDialog.CancelListener deleteColorCancelListener;
    private Handler commandHandler;
    /**
     * Read by both poll runnables after each run to decide whether to repost; cleared by
     * stopContinuousUpdate so the loops end.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Decides whether applyLevelRunnable and brightnessPollRunnable send a raw white level (mode
     * 2) or the combined color level.
     */
    private AtomicInteger mode = new AtomicInteger(0);
    /**
     * An int color of -1 is 0xFFFFFFFF, the same value as Color.WHITE, so the fragment starts at
     * opaque white.
     */
    private AtomicInteger colorValue = new AtomicInteger(-1);
    private AtomicInteger brightness = new AtomicInteger(100);
    /**
     * Starts as white at 100 and is recomputed by every method that changes colorValue or
     * brightness.
     */
    private AtomicInteger level = new AtomicInteger(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
    /**
     * When set, onResume applies it on the indicator view's queue and then clears it.
     */
    private BulbInfo pendingBulbInfo = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * indicator runnables run there.
     */
    private Handler uiHandler = new Handler();

    /**
     * One-shot send of the current level, posted to commandHandler so sendCommand runs on the
     * command thread.
     */
    private Runnable applyColorRunnable = () -> sendCommand(buildColorCommand(level.get()));
/*    =====================================================
                      Commands pool
    * ===================================================== */
    private Runnable colorPollRunnable = new Runnable() {
        @Override
        public void run() {
            sendCommand(buildColorCommand(level.get()));
            if (running.get()) commandHandler.postDelayed(this, 100L);
        }
    };
    /**
     * In white mode the brightness percent is scaled to 0..255 and sent as a raw byte instead of a
     * color, e.g. 50 becomes 127.
     */
    private Runnable applyLevelRunnable = () -> {
        if (mode.get() == 2) {
            sendCommand(buildWhiteCommand(toByteLevel(brightness.get())));
        } else {
            sendCommand(buildColorCommand(level.get()));
        }
    };
    /**
     * Same mode choice as applyLevelRunnable, but repeats every 100 ms while running is true.
     */
    private Runnable brightnessPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mode.get() == 2) {
                sendCommand(buildWhiteCommand(toByteLevel(brightness.get())));
            } else {
                sendCommand(buildColorCommand(level.get()));
            }
            if (running.get()) commandHandler.postDelayed(this, 100L);
        }
    };
/*    =====================================================
                    UI callbacks pool
     * ===================================================== */
    private Runnable indicatorPollRunnable = new Runnable() {
        @Override
        public void run() {
            updateIndicator(level.get());
            if (running.get()) uiHandler.postDelayed(this, 40L);
        }
    };
/*    =====================================================
                   View callbacks
     * ===================================================== */
    private Runnable indicatorRunnable = new Runnable() {
        @Override
        public void run() {
            updateIndicator(level.get());
        }
    };

    /*    =====================================================
                    VIEWS INJECTION
     * ===================================================== */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_color_vallerio, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through the binding class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the views are bound and getActivity is available for the list and the
        // command builders.
        initialize();
    }

    /**
     * The host is not stored; the command builders reach the activity through getActivity instead.
     */
    @Override
    public void setHost(BaseFragment.Host host) {
/*        ignore */
    }

    @Override
    public void onResume() {
        super.onResume();
        // A brightness of zero is reset to 100, which also recomputes level, before any pending
        // bulb info is applied.
        if (brightness.get() == 0) updateBrightnessValue(100);
        applyPendingInfo();
    }

    @Override
    public void onDestroy() {
        // Order matters: queued commands are removed before the looper quits, because quitSafely
        // would still run messages that are already due.
        dismissDeleteDialog();
        cancelCommands();
        stopCommandThread();
        cancelUiCallbacks();
        super.onDestroy();
    }

    @OnClick(R.id.image_camera)
    protected void onCameraClick() {
    }

    @OnClick(R.id.btn_white)
    protected void onWhiteClick() {
        // White mode at the seek bar's maximum brightness; applyLevelRunnable sees mode 2 and
        // sends the raw white level rather than a color.
        setMode(2);
        colorValue.set(Color.WHITE);
        brightness.set(brightnessSeekBar.getMax());
        level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
        commandHandler.post(applyLevelRunnable);
        // Also moves the seek bar to the new brightness so the bar and the indicator agree.
        refreshIndicator();
    }

    @OnClick(R.id.image_add_color)
    protected void onAddColorClick() {
        addCurrentColor();
    }

/*    =====================================================
                   External control
     * ===================================================== */

    // 0 - color wheel, 1 - warm wheel, 2 - white
    public void setMode(int mode) {
        // Storing the mode also switches which wheel shows its selector, so callers need no
        // separate view update.
        this.mode.set(mode);
        updateSelectorVisibility();
    }

    /**
     * Updates only state and views and sends nothing: an enabled bulb maps to color mode with
     * brightness read from its own color, and a disabled one maps to white with brightness from
     * warm, e.g. warm 128 gives 50 percent.
     */
    public void applyBulbInfo(BulbInfo info) {
        // Nulls are replaced first; a null warm also forces enabled to false, so such info always
        // takes the white path at 0 percent.
        normalizeBulbInfo(info);
        if (info.enabled) {
            setMode(0);
            colorValue.set(info.color);
            brightness.set(ColorUtils.getBrightness(colorValue.get()));
            level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
            // Only the color branch moves the color wheel's selector; the white branch leaves the
            // wheels as they are.
            refreshColorWheel();
        } else {
            setMode(2);
            colorValue.set(Color.WHITE);
            brightness.set(toPercent(info.warm));
            level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
        }
        refreshIndicator();
    }

/*    =====================================================
                  Initalizations stuff
     * ===================================================== */

    private void initialize() {
        // Listeners are created before the setup methods that hand them to the views, and
        // setMode(0) comes last, though setupWarmWheel's posted block may later switch to mode 1.
        startCommandThread();
        createColorWheelListener();
        setupColorWheel();
        createWarmWheelListener();
        setupWarmWheel();
        createBrightnessListener();
        bindBrightnessBar();
        createColorsListener();
        setupSavedColors();
        loadSavedColors();
        setMode(0);
    }

    private void startCommandThread() {
        // Gives commands their own looper, so sends run one at a time in the order they were
        // posted, away from the view thread.
        HandlerThread thread = new HandlerThread("BulbCommandsHandler");
        thread.start();
        commandHandler = new Handler(thread.getLooper());
    }

    private void cancelCommands() {
        // A null token removes every pending runnable, including the delayed final sends and any
        // poll waiting to repost.
        commandHandler.removeCallbacksAndMessages(null);
    }

    private void stopCommandThread() {
        commandHandler.getLooper().quitSafely();
        // The looper thread is interrupted after quitSafely has been asked to stop the loop.
        commandHandler.getLooper().getThread().interrupt();
    }

    private void cancelUiCallbacks() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void applyPendingInfo() {
        if (pendingBulbInfo == null) return;
        // Deferred through the indicator view's queue; pendingBulbInfo is cleared only after it
        // has been applied.
        colorIndicatorView.post(() -> {
            applyBulbInfo(pendingBulbInfo);
            pendingBulbInfo = null;
        });
    }

    /*    =====================================================
                   Helper methods
     * ===================================================== */

    private int toPercent(Integer level) {
        // Maps 0..255 to 0..100 with truncating integer division: 255 gives 100, 128 gives 50; a
        // null value would fail when unboxed, so callers pass normalized info.
        return level * 100 / 255;
    }

    private byte toByteLevel(int brightness) {
        // The product is computed as an int and the cast keeps its low eight bits: 50 gives 127,
        // and 100 gives 255, which is the byte 0xFF.
        return (byte) (brightness * 255 / 100);
    }

    /**
     * Changes the passed info in place, so the caller's object keeps the defaults afterwards.
     */
    private void normalizeBulbInfo(BulbInfo info) {
        if (info.deviceName == null) info.deviceName = "";
        if (info.warm == null) {
            info.warm = 0;
            info.enabled = false;
        }
        if (info.color == null) info.color = Color.WHITE;
    }

/*    =====================================================
                    Listeners setup
    * ===================================================== */

    private void createColorsListener() {
        colorsAdapterListener = new VallerioColorsAdapter.ColorActionListener() {
            @Override
            public void onColorClick(BulbColor color) {
                // The STUB placeholder entry ignores both click and long click.
                if (color.equals(BulbColor.STUB)) return;
                setMode(0);
                // Brightness is taken from the saved color itself; onSavedColorPicked then stores
                // that color and recomputes level again with it.
                brightness.set(ColorUtils.getBrightness(color.color));
                level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
                onSavedColorPicked(color.color);
                refreshColorWheel();
                // The command is posted only after the state and the wheel are updated, so it
                // carries the picked color.
                commandHandler.post(applyColorRunnable);
            }

            @Override
            public void onColorLongClick(BulbColor color) {
                if (color.equals(BulbColor.STUB)) return;
                showDeleteDialog(color);
            }
        };
    }

    private void setupSavedColors() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        // Saved colors scroll horizontally in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        savedColorsRecyclerView.setLayoutManager(linearLayoutManager);
        savedColorsRecyclerView.setHasFixedSize(true);
        savedColorsAdapter = new VallerioColorsAdapter();
        savedColorsAdapter.setListener(colorsAdapterListener);
        // The adapter is attached on the view's next queue run, not immediately.
        savedColorsRecyclerView.post(() -> savedColorsRecyclerView.setAdapter(savedColorsAdapter));
    }

    private void createWarmWheelListener() {
        // Repeated calls keep the first listener instead of creating a new one.
        if (warmWheelListener != null) return;
        warmWheelListener = new ColorPickerViewVallerio.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                onWarmWheelChanged(color);
            }

            @Override
            public void onPickStarted() {
                // Both wheels share the same start and stop handling, so only one continuous loop
                // runs at a time.
                startContinuousUpdate();
            }

            @Override
            public void onPickEnded() {
                stopContinuousUpdate();
            }
        };
    }

    private void createColorWheelListener() {
        if (colorWheelListener != null) return;
        colorWheelListener = new ColorPickerViewVallerio.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                onColorWheelChanged(color);
            }

            @Override
            public void onPickStarted() {
                startContinuousUpdate();
            }

            @Override
            public void onPickEnded() {
                stopContinuousUpdate();
            }
        };
    }

    private void setupColorWheel() {
        colorWheel.setColorListener(colorWheelListener);
        // Posted so the widths are measured; the context can be null by the time it runs, hence
        // the application-context fallback.
        warmBackground.post(() -> {
            Drawable indicatorDrawable;
            if (getContext() == null) {
                indicatorDrawable = ApplicationLoader.getAppContext().getResources().getDrawable(R.drawable.img_color_indicator_vallerio);
            } else {
                indicatorDrawable = getContext().getResources().getDrawable(R.drawable.img_color_indicator_vallerio);
            }
            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
            // The ring spans from just outside the warm background to just inside the wheel's
            // edge, leaving half an indicator of margin on each side, e.g. background 300 and
            // indicator 40 give an inner radius of 170, and wheel width 800 gives an outer radius
            // of 380.
            colorWheel.setInnerRadius(warmBackground.getWidth() / 2 + indicatorWidth / 2);
            colorWheel.setOuterRadius(colorWheel.getWidth() / 2 - indicatorWidth / 2);
            // Called after the radii are set, inside the same posted block.
            colorWheel.setIndicatorEnabled(false);
        });
    }

    private void setupWarmWheel() {
        warmWheel.setColorListener(warmWheelListener);
        warmWheel.post(() -> {
            Drawable indicatorDrawable;
            if (getContext() == null) {
                indicatorDrawable = ApplicationLoader.getAppContext().getResources().getDrawable(R.drawable.img_warm_selector_vallerio);
            } else {
                indicatorDrawable = getContext().getResources().getDrawable(R.drawable.img_warm_selector_vallerio);
            }
            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
            // Inner and outer radius are equal, so the warm wheel is a single circle, e.g. width
            // 600 and indicator 40 give a radius of 280.
            int warmWheelSize = warmWheel.getWidth() - indicatorWidth;
            warmWheel.setInnerRadius(warmWheelSize / 2);
            warmWheel.setOuterRadius(warmWheelSize / 2);
            warmWheel.setSectorStart((getContext() == null ? ApplicationLoader.getAppContext() : getContext()).getResources().getInteger(R.integer.warm_wheel_sector_start));
            warmWheel.setSectorEnd((getContext() == null ? ApplicationLoader.getAppContext() : getContext()).getResources().getInteger(R.integer.warm_wheel_sector_end));
            // If the current color is one of the warm wheel's presets, the fragment switches to
            // warm mode and places that selector on it.
            if (warmWheel.isPresetColor(colorValue.get())) {
                setMode(1);
                warmWheel.setColor(colorValue.get());
                warmWheel.showSelector();
            }
        });
    }

    private void createBrightnessListener() {
        if (brightnessListener != null) return;
        brightnessListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The label updates on every change, user or programmatic, and never shows below
                // 1%, matching the clamp in updateBrightnessValue.
                brightnessProgressValue.setText(String.format(Locale.getDefault(),
                        "%d%%", Math.max(1, progress)));
                // Programmatic moves, such as syncBrightnessBar, change only the label and not the
                // state.
                if (!fromUser) return;
                updateBrightnessValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onBrightnessTouchStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                logEvent("click", "button", "Changed Brightness");
                onBrightnessReleased();
            }
        };
    }

    /**
     * Nothing is sent while the bar is dragged; brightness reaches the bulbs only on release.
     */
    private void onBrightnessTouchStart() {
    }

    private void bindBrightnessBar() {
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
    }

    private void onBrightnessReleased() {
        // The same level is sent twice, 50 ms and 100 ms after release, by the mode-aware
        // runnable.
        commandHandler.postDelayed(applyLevelRunnable, 50L);
        commandHandler.postDelayed(applyLevelRunnable, 100L);
        uiHandler.post(indicatorRunnable);
    }

/*    =====================================================
                   Color and brightness changes
     * ===================================================== */

    private void startContinuousUpdate() {
        // running is set before the first posts so that both loops repost themselves from their
        // first run.
        running.set(true);
        commandHandler.post(colorPollRunnable);
        uiHandler.post(indicatorPollRunnable);
    }

    private void stopContinuousUpdate() {
        running.set(false);
        // Clears the poll and every other queued command before the final two delayed sends of the
        // last level.
        cancelCommands();
        commandHandler.postDelayed(applyColorRunnable, 50L);
        commandHandler.postDelayed(applyColorRunnable, 100L);
        uiHandler.post(indicatorRunnable);
    }

    private void onWarmWheelChanged(int color) {
        // Each wheel sets its own mode before the color is stored, so later sends and the
        // selectors follow the wheel last touched.
        setMode(1);
        updateColorValue(color);
    }

    private void onColorWheelChanged(int color) {
        setMode(0);
        updateColorValue(color);
    }

    private void onSavedColorPicked(int color) {
        updateColorValue(color);
        refreshIndicator();
    }

    private void updateColorValue(int value) {
        colorValue.set(value);
        // Level combines the new color with the current brightness, so a wheel change keeps the
        // brightness the user set.
        level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
    }

    private void updateBrightnessValue(int value) {
        // Clamped to at least 1, e.g. a progress of 0 is stored as 1.
        brightness.set(Math.max(1, value));
        level.set(ColorUtils.withBrightness(colorValue.get(), brightness.get()));
    }

    private void refreshColorWheel() {
        colorWheel.setColor(colorValue.get());
        colorWheel.showSelector();
    }

    private void refreshIndicator() {
        updateIndicator(level.get());
        syncBrightnessBar();
    }

    private void loadSavedColors() {
        // Asynchronous DBFlow query; its result replaces the whole adapter list.
        SQLite.select().from(BulbColor.class).async()
                .queryListResultCallback((transaction, colors) -> showSavedColors(colors)).execute();
    }

    private void addCurrentColor() {
        // Saves level, the color with brightness applied, not the raw colorValue; the list gains
        // the item only after the save listener fires.
        BulbColor color = new BulbColor(level.get());
        color.async().withListener(model -> appendSavedColor(color)).save();
    }

    private void removeSavedColor(BulbColor color) {
        // Deletes only the database row; the list item is removed separately by the confirm
        // listener.
        color.async().delete();
    }

    private void showSavedColors(List<BulbColor> colors) {
        savedColorsAdapter.setColors(colors);
        savedColorsAdapter.notifyDataSetChanged();
    }

    private void appendSavedColor(BulbColor color) {
        savedColorsAdapter.addColor(color);
        // The insertion is announced at the last index.
        savedColorsAdapter.notifyItemInserted(savedColorsAdapter.getItemCount() - 1);
    }

    private void removeSavedColorItem(BulbColor color) {
        // A negative position means the adapter did not contain the color, and no change is
        // notified.
        int position = savedColorsAdapter.removeColor(color);
        if (position >= 0) {
            savedColorsAdapter.notifyItemRemoved(position);
        }
    }

    private void updateIndicator(int newColor) {
        colorIndicatorView.setCenterColor(newColor);
        colorIndicatorView.redraw();
    }

    private void syncBrightnessBar() {
        // Programmatic setProgress calls onProgressChanged with fromUser false, so this updates
        // the label without touching the state.
        brightnessSeekBar.setProgress(brightness.get());
    }

    /*    =====================================================
                   Layout
     * ===================================================== */

    private void updateSelectorVisibility() {
        // In white mode neither wheel shows a selector.
        colorWheel.setSelectorVisible(mode.get() == 0);
        warmWheel.setSelectorVisible(mode.get() == 1);
    }

    /*    =====================================================
                   Commands
     * ===================================================== */

    private Observable<byte[]> buildColorCommand(int level) {
        // Inside VallerioControlActivity the level goes to that activity's bulbs; otherwise the
        // inherited bulbManager's default target is used. The Observable is handed to sendCommand
        // by the callers.
        FragmentActivity activity = getActivity();
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.sendLevelTo(level, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendLevel(level);
        }
    }

    /**
     * Same targeting as buildColorCommand, but sends the single raw level byte.
     */
    private Observable<byte[]> buildWhiteCommand(byte level) {
        FragmentActivity activity = getActivity();
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.sendRawTo(level, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendRaw(level);
        }
    }

    /*    =====================================================
                   Dialogs
     * ===================================================== */

    private void showDeleteDialog(BulbColor color) {
        // One dialog is created lazily and reused, and its listeners are attached only the first
        // time.
        if (deleteDialog == null) {
            deleteDialog = new VallerioDeleteColorDialog(getActivity());
        }
        if (deleteDialog.getConfirmListener() == null) {
            deleteColorConfirmListener = () -> {
                // The listener reads the color from the dialog, so it acts on the color set most
                // recently by setColor; the list item is removed before the database row.
                removeSavedColorItem(deleteDialog.getColor());
                removeSavedColor(deleteDialog.getColor());
                dismissDeleteDialog();
            };
            deleteDialog.setConfirmListener(deleteColorConfirmListener);
        }
        if (deleteDialog.getCancelListener() == null) {
            deleteColorCancelListener = () -> dismissDeleteDialog();
            deleteDialog.setCancelListener(deleteColorCancelListener);
        }
        deleteDialog.setColor(color);
        deleteDialog.show();
    }

    private void dismissDeleteDialog() {
        // Dismisses only a dialog that exists and is showing, so onDestroy can call it in any
        // state.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

}
