/*
 * Shows a color wheel, a warm-tone wheel, a brightness seek bar and a horizontal list of saved
 * bulb colors, and turns user input on each into calls on a ColorPickerCallbacks host. ButterKnife
 * binds the views in onViewCreated. onActivityCreated then runs setUpViews, which builds each
 * listener before attaching it, sizes both wheels after layout and starts an async SQLite query
 * that fills the saved-colors adapter. The host talks back through the public setters for the
 * wheel, seek bar, indicator and list. Every listener checks callbacks first, so input that
 * arrives before setHost is dropped.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.pick_color;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioColorsAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class VallerioColorPickerFragment extends BaseFragment {

    public static final String TAG = "VallerioColorPickerFragment";

    @BindView(R.id.color_indicator_view) protected ColorIndicatorImageView colorIndicatorView;

    @BindView(R.id.color_picker_view) protected ColorPickerViewVallerio colorWheel;

    @BindView(R.id.img_warm_background) protected ImageView warmBackground;

    @BindView(R.id.warm_color_picker_view) protected ColorPickerViewVallerio warmWheel;

    @BindView(R.id.seekbar_brightness) protected SeekBar brightnessSeekBar;

    @BindView(R.id.list_saved_colors) protected RecyclerView savedColorsRecyclerView;

    /**
     * The wheel listener is kept in a field so initColorListener can hand the same instance to a
     * rebuilt view when setUpViews runs again.
     */
    private ColorPickerViewVallerio.ColorListener colorListener;

    /**
     * Shares the touch start and end callbacks with colorListener, but reports its color through
     * onWarmChanged instead of onColorChanged.
     */
    private ColorPickerViewVallerio.ColorListener warmColorListener;

    private SeekBar.OnSeekBarChangeListener brightnessListener;

    private VallerioColorsAdapter savedColorsAdapter;

    private VallerioColorsAdapter.ColorActionListener savedColorsListener;

    /**
     * Strong reference to the host, set only by setHost. It stays null until a host implementing
     * ColorPickerCallbacks is given, and each input handler returns early while it is null.
     */
    private ColorPickerCallbacks callbacks;

    public VallerioColorPickerFragment() {
        // Required empty public constructor
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_color_picker_vallerio, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding here fills the @BindView fields before onActivityCreated calls setUpViews, which
        // uses all of them.
        ButterKnife.bind(this, view);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpViews();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * These click handlers are wired by the binding class, and each does nothing until a host is
     * set.
     */
    @OnClick(R.id.btn_white) protected void onWhiteClick() {
        if (callbacks == null)
            return;

        callbacks.onWhiteSelected();
    }

    @OnClick(R.id.image_add_color) protected void onAddColorClick() {
        if (callbacks == null)
            return;

        callbacks.onAddColorRequested();
    }

    @OnClick(R.id.image_camera) protected void onCameraClick() {
        if (callbacks == null)
            return;

        callbacks.onCameraRequested();
    }

    /**
     * A host that does not implement ColorPickerCallbacks is ignored, and any earlier host stays
     * in place.
     */
    @Override public void setHost(Host callbacks) {
        if (!(callbacks instanceof ColorPickerCallbacks))
            return;

        this.callbacks = (ColorPickerCallbacks) callbacks;
    }

    /**
     * Tab 0 shows only the color wheel's selector and tab 1 only the warm wheel's. Any other
     * position hides both.
     */
    public void showWheel(int tabPosition) {
        colorWheel.setSelectorVisible(tabPosition == 0);
        warmWheel.setSelectorVisible(tabPosition == 1);
    }

    public void setWheelColor(@ColorInt int color) {
        colorWheel.setColor(color);
    }

    /**
     * When setProgress is called from code, the listener receives fromUser false, so the host is
     * not told about a change it made itself.
     */
    public void setBrightness(int brightness) {
        brightnessSeekBar.setProgress(brightness);
    }

    /**
     * Replaces the whole list and redraws every item. setUpSavedColors must already have created
     * the adapter.
     */
    public void setSavedColors(List<BulbColor> colors) {
        savedColorsAdapter.setColors(colors);
        savedColorsAdapter.notifyDataSetChanged();
    }

    public void updateIndicatorColor(@ColorInt int color) {
        // View.post runs the update on the UI thread, so this can be called from other threads.
        colorIndicatorView.post(() -> {
            colorIndicatorView.setCenterColor(color);
            colorIndicatorView.redraw();
        });
    }

    /**
     * Each listener is built before its configure or attach call, because those calls pass the
     * field as it stands; reversing them would attach null. The adapter is created before
     * loadSavedColors so the query result has an adapter to go to.
     */
    private void setUpViews() {
        initColorListener();
        configureColorWheel();

        initWarmListener();
        configureWarmWheel();

        initBrightnessListener();
        attachBrightnessListener();

        initSavedColorsListener();
        setUpSavedColors();

        loadSavedColors();
    }

    /**
     * Reads all BulbColor rows asynchronously and passes the resulting list to setSavedColors in
     * the result callback.
     */
    private void loadSavedColors() {
        SQLite
                .select()
                .from(BulbColor.class)
                .async()
                .queryListResultCallback((transaction, tResult) -> setSavedColors(tResult))
                .execute();
    }

    private void initColorListener() {
        // Returns early if a listener already exists, so a recreated view gets the same instance.
        if (colorListener != null)
            return;

        colorListener = new ColorPickerViewVallerio.ColorListener() {
            @Override public void onColorChanged(int color) {
                if (callbacks == null)
                    return;

                // Wheel changes are reported with fromRgb false. This is the only call to
                // onColorChanged in the fragment.
                callbacks.onColorChanged(color, false);
            }

            @Override public void onPickStarted() {
                if (callbacks == null)
                    return;

                callbacks.onWheelTouchStart();
            }

            @Override public void onPickEnded() {
                if (callbacks == null)
                    return;

                callbacks.onWheelTouchEnd();
            }
        };
    }

    private void configureColorWheel() {
        colorWheel.setColorListener(colorListener);

        // Posted so it runs after layout, when getWidth returns measured sizes instead of 0. If
        // the fragment is detached, the drawable comes from the application context. Example: a
        // 400 px warm background, a 40 px indicator and an 800 px wheel give an inner radius of
        // 200 + 20 = 220 and an outer radius of 400 − 20 = 380.
        colorWheel.post(() -> {
            Drawable indicatorDrawable;

            if (getContext() == null)
                indicatorDrawable = ApplicationLoader.getAppContext()
                        .getResources()
                        .getDrawable(R.drawable.img_color_indicator_vallerio);
            else indicatorDrawable = getContext()
                    .getResources()
                    .getDrawable(R.drawable.img_color_indicator_vallerio);

            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();

            colorWheel.setInnerRadius(warmBackground.getWidth() / 2 + indicatorWidth / 2);
            colorWheel.setOuterRadius(colorWheel.getWidth() / 2 - indicatorWidth / 2);
            colorWheel.setIndicatorEnabled(false);
        });
    }

    private void initWarmListener() {
        if (warmColorListener != null)
            return;

        warmColorListener = new ColorPickerViewVallerio.ColorListener() {
            @Override public void onColorChanged(int color) {
                if (callbacks == null)
                    return;

                callbacks.onWarmChanged(color);
            }

            @Override public void onPickStarted() {
                if (callbacks == null)
                    return;

                callbacks.onWheelTouchStart();
            }

            @Override public void onPickEnded() {
                if (callbacks == null)
                    return;

                callbacks.onWheelTouchEnd();
            }
        };
    }

    private void configureWarmWheel() {
        warmWheel.setColorListener(warmColorListener);

        // Also posted until after layout. The inner and outer radius are equal: a 500 px width
        // with a 60 px selector gives (500 − 60) / 2 = 220 for both. The sector bounds come from
        // integer resources, read from the application context when the fragment is detached.
        warmWheel.post(() -> {
            Drawable indicatorDrawable;

            if (getContext() == null)
                indicatorDrawable = ApplicationLoader.getAppContext()
                        .getResources()
                        .getDrawable(R.drawable.img_warm_selector_vallerio);
            else indicatorDrawable = getContext().getResources().getDrawable(R.drawable.img_warm_selector_vallerio);

            int indicatorWidth = indicatorDrawable.getIntrinsicWidth();

            warmWheel.setInnerRadius((warmWheel.getWidth() - indicatorWidth) / 2);
            warmWheel.setOuterRadius((warmWheel.getWidth() - indicatorWidth) / 2);

            warmWheel.setSectorStart(
                    (getContext() == null ? ApplicationLoader.getAppContext() : getContext())
                            .getResources().getInteger(R.integer.warm_wheel_sector_start)
            );

            warmWheel.setSectorEnd(
                    (getContext() == null ? ApplicationLoader.getAppContext() : getContext())
                            .getResources().getInteger(R.integer.warm_wheel_sector_end)
            );
        });
    }

    private void initBrightnessListener() {
        if (brightnessListener != null)
            return;

        brightnessListener = new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic changes such as setBrightness, so only user drags and taps
                // reach onBrightnessChanged. The touch start and end events are forwarded without
                // this filter.
                if (!fromUser)
                    return;

                if (callbacks == null)
                    return;

                callbacks.onBrightnessChanged(progress);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                if (callbacks == null)
                    return;

                callbacks.onBrightnessTouchStart();
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (callbacks == null)
                    return;

                callbacks.onBrightnessTouchEnd();
            }
        };
    }

    private void attachBrightnessListener() {
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
    }

    /**
     * Unlike the other init methods, this one builds a new listener every time it runs.
     */
    private void initSavedColorsListener() {
        savedColorsListener = new VallerioColorsAdapter.ColorActionListener() {
            @Override public void onColorClick(BulbColor color) {
                // Items equal to BulbColor.STUB are skipped before the host check, for both click
                // and long click.
                if (color.equals(BulbColor.STUB))
                    return;

                if (callbacks == null)
                    return;

                callbacks.onSavedColorSelected(color);
            }

            // A long click only reports the color. The list itself changes only when the host
            // calls removeSavedColor.
            @Override public void onColorLongClick(BulbColor color) {
                if (color.equals(BulbColor.STUB))
                    return;

                if (callbacks == null)
                    return;

                callbacks.onSavedColorRemoved(color);
            }
        };
    }

    /**
     * Lays the list out horizontally. The adapter is created at once but attached in a post, so
     * setSavedColors and the add and remove methods can work on it before it is on screen.
     */
    private void setUpSavedColors() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setAutoMeasureEnabled(true);

        savedColorsRecyclerView.setLayoutManager(layoutManager);
        savedColorsRecyclerView.setHasFixedSize(true);

        savedColorsAdapter = new VallerioColorsAdapter();
        savedColorsAdapter.setListener(savedColorsListener);

        savedColorsRecyclerView.post(() -> savedColorsRecyclerView.setAdapter(savedColorsAdapter));
    }

    public void removeSavedColor(BulbColor color) {
        // If removeColor returns a negative index, no notification is sent. Otherwise the list is
        // told that this position was removed.
        int colorIndex = savedColorsAdapter.removeColor(color);

        if (colorIndex < 0)
            return;

        savedColorsAdapter.notifyItemRemoved(colorIndex);
    }

    public void addSavedColor(BulbColor color) {
        savedColorsAdapter.addColor(color);
        // Notifies an insertion at the last position. For example, adding to a list of 3 makes
        // getItemCount return 4, so position 3 is reported.
        savedColorsAdapter.notifyItemInserted(savedColorsAdapter.getItemCount() - 1);
    }

    /**
     * Host contract. setHost accepts only hosts that implement this interface, and each method is
     * called from one widget event in the fragment.
     */
    public interface ColorPickerCallbacks extends Host {
        void onWhiteSelected();

        void onColorChanged(@ColorInt int currentColor, boolean fromRgb);

        void onSavedColorSelected(BulbColor color);

        void onWarmChanged(@ColorInt int warmColor);

        void onWheelTouchStart();

        void onWheelTouchEnd();

        void onBrightnessChanged(int value);

        void onBrightnessTouchStart();

        void onBrightnessTouchEnd();

        void onSavedColorRemoved(BulbColor color);

        void onAddColorRequested();

        void onCameraRequested();
    }
}
