/*
 * Lets the user set a bulb's colour and brightness from a colour wheel, a brightness slider, an
 * RGB dialog and a horizontal list of saved favourite colours, and sends each change to the bulbs
 * as it happens. The fragment has two modes. In colour mode the slider runs 1–100 and scales the
 * picked colour. In brightness mode the slider runs up to 255, a raw brightness byte is sent, and
 * the swatch shows silver. Every handler shares currentColor, brightness and mode, updates them,
 * then calls showColor and sends a command from buildColorCommand or buildBrightnessCommand. Bulb
 * state that arrives early waits in pendingInfo until onStart, and favourites are read and written
 * asynchronously through DBFlow and reloaded after each save or delete.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.ColorsAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.InfoDialog;
import com.vallerio.wifi_bulb.ui.dialogs.RGBDialog;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import rx.Observable;

public class ColorFragment extends BaseDeviceFragment
		implements ColorPickerView.ColorListener  {

	/**
	 * Base grey for the swatch in brightness mode; its shade is scaled by the slider value.
	 */
	private final static int silverColor = Color.parseColor("#C0C0C0");
	public static final String TAG = ColorFragment.class.getName();

	@BindView(R.id.colorPickerView) ColorPickerView colorPickerView;
	@BindView(R.id.color) protected ImageView currentColorImageView;
	@BindView(R.id.seekbar_brightness) protected SeekBar brightnessSeekBar;
	@BindView(R.id.list_colors) protected RecyclerView colorsRecyclerView;
	@BindView(R.id.txt_r) protected TextView rTextView;
	@BindView(R.id.txt_g) protected TextView gTextView;
	@BindView(R.id.txt_b) protected TextView bTextView;
	@BindView(R.id.txt_a) protected TextView aTextView;
	@BindView(R.id.img_white) protected ImageView whiteImageView;
	@BindView(R.id.txt_timer_mode) protected TextView timerTextView;
	@BindView(R.id.img_timer) protected ImageView timerImageView;
	@BindView(R.id.btn_left) protected ImageButton leftButton;
	@BindView(R.id.btn_right) protected ImageButton rightButton;
	@BindView(R.id.scroll) protected ScrollView scrollView;

	private final int MODE_COLOR_INDEX = 0;
	private final int MODE_BRIGHTNESS_INDEX = 1;

	/**
	 * Slider range in colour mode; user progress below MIN_BRIGHTNESS is raised to 1, so dragging
	 * to 0 still sends a colour at brightness 1.
	 */
	private final int MAX_BRIGHTNESS = 100;
	private final int MIN_BRIGHTNESS = 1;

	private int mode = MODE_COLOR_INDEX;
	/**
	 * Silver swatch colour stored when setMode enters brightness mode; setMode copies it back into
	 * currentColor.
	 */
	private int savedColor;
	private int currentColor;
	/**
	 * Brightness applied with ColorUtils.withBrightness to currentColor before it is shown or
	 * sent; currentColor itself stays unscaled in colour mode.
	 */
	private int brightness;
	/**
	 * Number of favourite swatches that fit across the list, measured after layout; 0 until then
	 * or when measuring fails.
	 */
	private int visibleItemCount;

	private ColorsAdapter adapter;
	private LinearLayoutManager layoutManager;
	private BulbInfo pendingInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		colorPickerView.setScrollView(scrollView);
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        colorPickerView.setColorListener(this);

		// Posted so it runs after layout, when whiteImageView has a real width. The inner radius
		// is half that width plus a quarter of the picker drawable's width, e.g. a 120 px button
		// and an 80 px drawable give 60 + 20 = 80. The application context is used when the
		// fragment has none.
		whiteImageView.post(() -> {
			Context context = getContext();
			int pickerWidth = (context == null
					? ApplicationLoader.getAppContext().getResources().getDrawable(R.drawable.color_picker)
					: context.getResources().getDrawable(R.drawable.color_picker)).getIntrinsicWidth();
			colorPickerView.setInnerRadius((whiteImageView.getWidth() / 2) + (pickerWidth / 4));
			colorPickerView.setIndicatorEnabled(true);
		});

      	brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are handled, so the setProgress calls in applyBulbInfo, setMode
				// and the click handlers never send a command through here.
				if (!fromUser) return;

                // Scales the stored currentColor by the clamped value and sends the result,
                // leaving currentColor unscaled so repeated drags don't compound.
                if (mode == MODE_COLOR_INDEX) {
                    int desiredProgress = progress < MIN_BRIGHTNESS ? MIN_BRIGHTNESS : progress;
                    brightness = desiredProgress;
                    aTextView.setText("" + brightness);
                    int withBrightness = ColorUtils.withBrightness(currentColor, desiredProgress);
                    showColor(withBrightness);
                    subscribeBytes(buildColorCommand(withBrightness));
                }

                // The swatch and currentColor become silver scaled by the value. The bulb gets the
                // value narrowed to a byte, so 200 is sent with the same bit pattern as the
                // unsigned value.
                if (mode == MODE_BRIGHTNESS_INDEX) {
                    int desiredProgress = progress < MIN_BRIGHTNESS ? MIN_BRIGHTNESS : progress;
                    GradientDrawable background = (GradientDrawable) currentColorImageView.getBackground().mutate();
                    int withBrightness = ColorUtils.withBrightness(silverColor, desiredProgress);
                    background.setColor(withBrightness);

                    currentColor = withBrightness;
                    subscribeBytes(buildBrightnessCommand((byte) desiredProgress));
                }
            }
        });
		// Starts at the slider's own maximum from the layout, which aTextView then shows.
		brightness = brightnessSeekBar.getMax();

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layoutManager.setAutoMeasureEnabled(true);

		colorsRecyclerView.setLayoutManager(layoutManager);
		colorsRecyclerView.setHasFixedSize(true);

		adapter = new ColorsAdapter();
		adapter.setListener(new ColorsAdapter.OnColorActionListener() {
			@Override
			public void onColorClick(BulbColor color) {
				// Clicks and long clicks on BulbColor.STUB are ignored. A real swatch switches to
				// colour mode at full brightness and sends its colour unscaled.
				if (!color.equals(BulbColor.STUB)) {
					currentColor = color.color;
					colorPickerView.setColor(currentColor);
					colorPickerView.showSelector();
					mode = MODE_COLOR_INDEX;
					brightness = MAX_BRIGHTNESS;
					brightnessSeekBar.setMax(MAX_BRIGHTNESS);
					brightnessSeekBar.setProgress(MAX_BRIGHTNESS);
					showColor(color.color);
					subscribeBytes(buildColorCommand(color.color));
				}
			}

			@Override
			public void onColorLongClick(BulbColor color) {
				if (!color.equals(BulbColor.STUB)) confirmDeleteColor(color);
			}
		});
		// Deferred until the list is laid out so computeVisibleCount can read its width; the
		// adapter is attached only then, with that count as its minimum item count.
		colorsRecyclerView.post(() -> {
			visibleItemCount = computeVisibleCount();
			adapter.setMinItemCount(visibleItemCount);
			colorsRecyclerView.setAdapter(adapter);
		});
		colorsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Arrows are refreshed once a scroll settles, because the visible positions keep
				// changing during the scroll.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) updateArrowVisibility();
			}
		});

		aTextView.setText(brightness + "");
		updateTheme();
        loadFavourites();
    }

    @Override
    public void onStart() {
        super.onStart();
        // State stored by setPendingInfo before the views were ready is applied once here, then
        // dropped.
        if (pendingInfo != null) applyBulbInfo(pendingInfo);
        pendingInfo = null;
    }

	@Override
	public void onColorChanged(int color) {
		currentColor = color;
		int newColor = ColorUtils.withBrightness(color, brightness);
		showColor(newColor);
		if (mode == MODE_BRIGHTNESS_INDEX) setMode(MODE_COLOR_INDEX);
		subscribeBytes(buildColorCommand(newColor));
	}

	@OnClick({R.id.btn_save, R.id.txt_save}) protected void onFavouriteClick() {
		// Saves currentColor, which is the unscaled picked colour in colour mode or the silver
		// shade in brightness mode; the list reloads when the async save finishes.
		BulbColor newColor = new BulbColor(currentColor);
		newColor.async()
				.withListener(o -> loadFavourites())
				.save();
	}

	@OnClick(R.id.container_timer) protected void onTimerClick() {
		addFragment(new TimersFragment());
	}

	@OnClick(R.id.container_rgb) protected void onRgbClicked() {
		showRgbDialog();
	}

	@OnClick(R.id.btn_left) protected void onPrevColorClicked() {
		// Scrolls one item before the first visible one; the arrows are updated now and again when
		// the scroll settles.
		int currentPosition = layoutManager.findFirstVisibleItemPosition();
		colorsRecyclerView.smoothScrollToPosition(currentPosition - 1);
		updateArrowVisibility();
	}

	@OnClick(R.id.btn_right) protected void onNextColorClicked() {
		// Scrolls one item past the last visible one.
		int currentPosition = layoutManager.findLastVisibleItemPosition();
		colorsRecyclerView.smoothScrollToPosition(currentPosition + 1);
		updateArrowVisibility();
	}

    public void setPendingInfo(BulbInfo pendingInfo) {
        this.pendingInfo = pendingInfo;
    }

    /**
     * A non-zero warm value selects brightness mode, with a 0–255 slider set to warm and white
     * scaled by it as the colour. Otherwise colour mode is used, with a 1–100 slider and
     * brightness taken from the colour when enableSetting() is true, else from info.brightness.
     * Nothing is sent to the bulb.
     */
    public void applyBulbInfo(BulbInfo info) {
		normalizeInfo(info);

		if (info.warm != 0) {
			if (mode == MODE_COLOR_INDEX) mode = MODE_BRIGHTNESS_INDEX;
			brightnessSeekBar.setMax(255);
			brightnessSeekBar.setProgress(info.warm);
			currentColor = ColorUtils.withBrightness(Color.WHITE, info.warm);
		} else {
			if (mode == MODE_BRIGHTNESS_INDEX) mode = MODE_COLOR_INDEX;
			currentColor = info.color;
			brightness = enableSetting() ? ColorUtils.getBrightness(currentColor) : info.brightness;
			aTextView.setText("" + brightness);
			brightnessSeekBar.setMax(MAX_BRIGHTNESS);
			brightnessSeekBar.setProgress(brightness);
		}
		colorPickerView.setColor(currentColor);
		colorPickerView.showSelector();
		showColor(currentColor);
	}

	/**
	 * Fills null fields in place so that the warm check in applyBulbInfo does not unbox null.
	 */
	private void normalizeInfo(BulbInfo info) {
		if (info.deviceName == null) info.deviceName = "";
		if (info.warm == null) info.warm = 0;
		if (info.color == null) info.color = Color.WHITE;
	}

	/**
	 * When hosted by ControlActivity the command targets that activity's bulbs. Otherwise
	 * the command goes to every registered device.
	 */
	private Observable<byte[]> buildColorCommand(int newColor) {
		FragmentActivity activity = getActivity();
		if (activity instanceof ControlActivity) {
			return bulbManager.sendLevelTo(newColor, ((ControlActivity) activity).getBulbs());
		} else {
			return bulbManager.sendLevel(newColor);
		}
	}

	/**
	 * Same targeting rule as buildColorCommand, applied to one raw brightness byte.
	 */
	private Observable<byte[]> buildBrightnessCommand(byte newBrightness) {
		FragmentActivity activity = getActivity();
		if (activity instanceof ControlActivity) {
			return bulbManager.sendRawTo(newBrightness, ((ControlActivity) activity).getBulbs());
		} else {
			return bulbManager.sendRaw(newBrightness);
		}
	}

    /**
     * Reads every saved colour asynchronously; the callback replaces the adapter's list and
     * refreshes the arrows.
     */
    private void loadFavourites() {
		SQLite.select()
				.from(BulbColor.class)
				.async()
				.queryListResultCallback((transaction, itemList) -> {
					adapter.setColors(itemList);
					adapter.notifyDataSetChanged();
					updateArrowVisibility();
				})
				.execute();
    }

	/**
	 * Arrows appear only when there are more items than fit. For example, with 5 visible and 8
	 * items, the right arrow shows until position 7 is visible and the left arrow shows once
	 * position 0 has scrolled off.
	 */
	private void updateArrowVisibility() {
		int count = adapter.getItemCount();
		if (count > visibleItemCount) {
			int lastPos = layoutManager.findLastVisibleItemPosition();
			if (lastPos < count - 1) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.INVISIBLE);
			}

			int firstPos = layoutManager.findFirstVisibleItemPosition();
			if (firstPos > 0) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.INVISIBLE);
			}
		} else {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In brightness mode currentColor is first reset to savedColor, the colour remembered when
	 * brightness mode was last entered. In colour mode currentColor keeps the picked colour.
	 */
	private void setMode(int newMode) {
		mode = newMode;
		if (newMode == MODE_BRIGHTNESS_INDEX) currentColor = savedColor;

		if (newMode == MODE_COLOR_INDEX) {
			// The value is converted to a percentage before the maximum changes, e.g. 128 of 255
			// gives 50, and currentColor scaled by it is sent.
			int brightnessPercent = (int)((float) brightnessSeekBar.getProgress() / brightnessSeekBar.getMax() * 100);
			brightnessSeekBar.setMax(MAX_BRIGHTNESS);
			brightnessSeekBar.setProgress(brightnessPercent);
			subscribeBytes(buildColorCommand(ColorUtils.withBrightness(currentColor, brightnessPercent)));
		}

		if (newMode == MODE_BRIGHTNESS_INDEX) {
			// white mode is shown as silver at full brightness
			colorPickerView.hideSelector();
			brightnessSeekBar.setMax(255);
			brightnessSeekBar.setProgress(255);
			// Brightness mode sends 0xff as the raw brightness and keeps the silver shade in both
			// savedColor and currentColor.
			savedColor = ColorUtils.withBrightness(silverColor, brightnessSeekBar.getProgress());
			currentColor = savedColor;
			showColor(savedColor);
			subscribeBytes(buildBrightnessCommand((byte) 0xff));
		}
	}

	/**
	 * Opens the dialog on currentColor. Set applies the colour in colour mode, with brightness
	 * derived from the colour, and sends it unscaled. Save stores the colour and dismisses only
	 * after the save completes. Cancel just dismisses.
	 */
	private void showRgbDialog() {
		RGBDialog rgbDialog = new RGBDialog(getActivity());
		rgbDialog.setColor(new BulbColor(currentColor));
		rgbDialog.setListener(new RGBDialog.RGBListener() {
			@Override
			public void onSet(BulbColor newColor) {
				if (mode == MODE_BRIGHTNESS_INDEX) mode = MODE_COLOR_INDEX;

				currentColor = newColor.color;
				brightness = ColorUtils.getBrightness(currentColor);
				aTextView.setText(brightness + "");
				brightnessSeekBar.setMax(MAX_BRIGHTNESS);
				brightnessSeekBar.setProgress(brightness);

				colorPickerView.setColor(currentColor);
				colorPickerView.showSelector();
				showColor(currentColor);
				subscribeBytes(buildColorCommand(newColor.color));
				rgbDialog.dismiss();
			}

			@Override
			public void onSave(BulbColor newColor) {
				newColor.async()
						.withListener(o -> {
							rgbDialog.dismiss();
							loadFavourites();
						})
						.save();
			}

			@Override
			public void onCancel() {
				rgbDialog.dismiss();
			}
		});
		rgbDialog.show();
	}

	private void showColor(int newColor) {
		// mutate() keeps the colour change from reaching other views that share this background
		// drawable.
		GradientDrawable background = (GradientDrawable) currentColorImageView.getBackground().mutate();
		background.setColor(newColor);
		rTextView.setText(Integer.toString(Color.red(newColor)));
		gTextView.setText(Integer.toString(Color.green(newColor)));
		bTextView.setText(Integer.toString(Color.blue(newColor)));
	}

	/**
	 * Deletion runs only after confirmation, and the list reloads once the async delete finishes.
	 */
	private void confirmDeleteColor(BulbColor color) {
		new InfoDialog.InfoDialogBuilder(getActivity())
				.setInfoText(R.string.color_dialog_delete_content)
				.setOkText(R.string.color_dialog_delete_yes)
				.setOkListener(d -> {
					d.dismiss();
					color.async()
							.withListener(o -> loadFavourites())
							.delete();
				})
				.setCancelText(R.string.color_dialog_delete_no)
				.setCancelListener(d -> {
					d.dismiss();
				})
				.build().show();
	}

	/**
	 * Measures one inflated item at unspecified size, adds 4 dp margin on each side, and divides
	 * the list width by the result. For example, 1080 px / (96 + 24) px gives 9 at 3x density.
	 * Returns 0 when no context exists or measuring throws.
	 */
	private int computeVisibleCount() {
		Context context = getActivity();

		// getActivity() may return null; fall back to the listener if it is a Context
		if (context == null && deviceStateListener instanceof Context) {
			context = (Context) deviceStateListener;
		}

		if (context == null) return 0;

		try {
			int availableWidth = colorsRecyclerView.getWidth();

			View exampleItem = LayoutInflater.from(context).inflate(R.layout.item_color, null, false);
			exampleItem.measure(0, 0);
			int marginsWidth = (int) KeyboardUtils.dpToPx(4.0F, context) * 2;
			int itemWidth = exampleItem.getMeasuredWidth() + marginsWidth;

			return availableWidth / itemWidth;
		} catch (Exception ex) {
			EventLogger.logException(TAG, ex);
		}

		return 0;
	}

	@Override
	protected void applyTheme(int themeId) {
		updateTheme();
	}

	/**
	 * Theme 0 counts as day; any other theme uses the night colours and icons.
	 */
	private void updateTheme() {
		int colorId = R.color.selector_button_day;
		int textColor = R.color.dayTextColor;
		boolean isDay = ThemeManager.getTheme() == 0;

		if (!isDay) {
			colorId = R.color.selector_button_night;
			textColor = R.color.nightTextColor;
		}

		ColorStateList buttonColor = ContextCompat.getColorStateList(getActivity(), colorId);
		int titleTextColor = ContextCompat.getColor(getActivity(), textColor);

		if (isDay) {
			whiteImageView.setImageResource(R.drawable.underbuttonwhitewhite);
			timerImageView.setImageResource(R.drawable.icontimerwhite);
			leftButton.setImageResource(R.drawable.backfavor_white);
			rightButton.setImageResource(R.drawable.forvardfavor_white);
		} else {
			whiteImageView.setImageResource(R.drawable.underbuttonwhitedark);
			timerImageView.setImageResource(R.drawable.icontimerdark);
			leftButton.setImageResource(R.drawable.backfavor_dark);
			rightButton.setImageResource(R.drawable.forvardfavor_dark);
		}

		colorPickerView.updateUnderButton();

		timerTextView.setTextColor(buttonColor);
		rTextView.setTextColor(titleTextColor);
		gTextView.setTextColor(titleTextColor);
		bTextView.setTextColor(titleTextColor);
		aTextView.setTextColor(titleTextColor);
	}

	@Override
	public String getClassName() {
		return "Change color";
	}

	@Override
	public void onTouchReleased() {}
}
