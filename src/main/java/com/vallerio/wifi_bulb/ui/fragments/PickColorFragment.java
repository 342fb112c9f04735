/*
 * Lets the user choose a hue on ColorPickerView and a brightness on a seek bar, shows the combined
 * color in a preview swatch, and hands the result to EditModeFragment. The starting color comes
 * from a ModeColor argument. Color and brightness are kept as separate fields and are merged with
 * ColorUtils.withBrightness only for the preview and the final pick.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.io.Serializable;

public class PickColorFragment extends BaseFragment implements ColorPickerView.ColorListener {

    @BindView(R.id.color) protected ImageView currentColorImageView;
    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;
    @BindView(R.id.seekbar_brightness) protected SeekBar brightnessSeekBar;
    @BindView(R.id.colorPickerView)
    ColorPickerView colorPickerView;

    /**
     * Color as last reported by the picker, without the brightness applied.
     */
    private int color;
    /**
     * Kept at 1 or above by onCreate and by the seek bar listener.
     */
    private int brightness;

    /**
     * If no ModeColor is passed, onCreate falls back to color 0 at brightness 100.
     */
    public static PickColorFragment newInstance(ModeColor color) {
        Bundle b = new Bundle();
        b.putSerializable("color", color);

        PickColorFragment f = new PickColorFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable s = getArguments().getSerializable("color");
        if (s != null && s instanceof ModeColor) {
            color = ((ModeColor) s).color;
            // Brightness is read back out of the stored color and raised to 1 when it comes out as
            // 0.
            brightness = Math.max(ColorUtils.getBrightness(color), 1);
        } else {
            color = 0;
            brightness = 100;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pick_color, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        colorPickerView.setColorListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Progress 0 becomes 1, so the preview never drops to zero brightness.
                brightness = progress == 0 ? 1 : progress;
                updatePreviewColor();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        applyTheme();

        // The seek bar listener is attached before these calls, so setProgress updates brightness
        // through it whenever the value changes.
        colorPickerView.setColor(color);
        // With no starting color, the bar starts at its maximum.
        if (color == 0) {
            brightness = brightnessSeekBar.getMax();
        }
        brightnessSeekBar.setProgress(brightness);
        // Called directly because setProgress fires no callback when the value does not change.
        updatePreviewColor();
    }

    @OnClick(R.id.btn_pick)
    protected void onPickButtonClicked() {
        // Merges hue and brightness in the same way as the preview.
        int pickedColor = ColorUtils.withBrightness(color, brightness);
        // The color is handed over only if an EditModeFragment is found; the screen closes either
        // way.
        if (findFragment(EditModeFragment.class) != null) {
            findFragment(EditModeFragment.class).setSelectedColor(pickedColor);
        }
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Theme 0 uses the day resources and theme 1 the night ones; any other value leaves the
     * layout's defaults in place.
     */
    protected void applyTheme() {
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
        }
    }

    @Override
    public void onColorChanged(final int c) {
        color = c;
        updatePreviewColor();
    }

    @Override
    public void onTouchReleased() {
    }

    private void updatePreviewColor() {
        // The background is mutated before it is recolored, so the change does not spread to other
        // views that share the same drawable state; the background must be a GradientDrawable or
        // the cast throws.
        int finalColor = ColorUtils.withBrightness(color, brightness);
        ((GradientDrawable) currentColorImageView.getBackground().mutate()).setColor(finalColor);
    }
}
