/*
 * Turns microphone sound into bulb colours. An AudioLevelMonitor reports beat levels, and each
 * level is passed to both visualizers and used to scale a random colour sent to the bulbs.
 * onActivityCreated builds the refresh loop, the monitor with its executor, the shared waveform
 * renderer and the sensitivity slider. onDestroy releases the monitor and stops the loop. Capture
 * starts through startVisualizer, which checks the RECORD_AUDIO permission and then starts,
 * requests the permission with code 34, or explains and offers the settings screen;
 * onRequestPermissionsResult resumes after a grant.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.AudioLevelMonitor;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;
import com.vallerio.wifi_bulb.device.audio.renderer.LineVisualizer;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.ColorUtils;

import rx.Observable;

public class DiscoFragment extends BaseDeviceFragment{
	public static final String TAG = DiscoFragment.class.getName();
	@BindView(R.id.visualizer_view_1) protected VisualizerView visualizerView1;
	@BindView(R.id.visualizer_view_2) protected VisualizerView visualizerView2;
	@BindView(R.id.volume_seekbar) protected SeekBar volumeSeekBar;

	/**
	 * Delay between scheduleRefresh runs, about 16 runs per second.
	 */
	private final int REFRESH_DELAY_MS = 60;
	private LineVisualizer waveformBuffer;
	private AudioLevelMonitor audioAnalyzer;
	private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disco, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Callbacks and a monitor left from an earlier call are released first, so a repeated
		// onActivityCreated does not leave a second loop or monitor running beside the new one.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = new Handler();
		scheduleRefresh();

		if (audioAnalyzer != null) audioAnalyzer.release();
		audioAnalyzer = new AudioLevelMonitor(beatLevel -> {
			int color = ColorUtils.randomColor();
			visualizerView1.setBeatLevel(beatLevel);
			visualizerView2.setBeatLevel(beatLevel);
			// beatLevel times 255, truncated, becomes the brightness; for example, 0.5 gives 127.
			subscribeBytes(buildDiscoCommand(ColorUtils.withBrightness(color, (int) (beatLevel * 255))));
		});
		audioAnalyzer.createExecutor();

		// One renderer instance is shared by both visualizer views.
		waveformBuffer = new LineVisualizer(4);

		volumeSeekBar.setProgress(audioAnalyzer.getSensitivity());
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				logEvent("view", "screen", "Change sensitivity");
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A progress of 0 is passed to the monitor as 1.
				int val = progress == 0 ? 1 : progress;
				audioAnalyzer.setSensitivity(val);
			}
		});
		configureUi();
	}

	@Override
	public void onStart() {
		super.onStart();
		logEventWithExtra("view", "screen", "Disco", "");
	}

	@Override
	public void onDestroy() {
		if (audioAnalyzer != null) {
			audioAnalyzer.release();
			audioAnalyzer = null;
		}
		if (handler != null) handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			// Matches the request code used by startVisualizer; after a grant, capture starts and
			// the shared renderer is added to both views.
			case 34:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startVisualizer();
					visualizerView1.addRenderer(waveformBuffer);
					visualizerView2.addRenderer(waveformBuffer);
				}
		}
	}

	// clears both visualizers and reschedules itself every REFRESH_DELAY_MS
	private void scheduleRefresh() {
		visualizerView1.setWaveform((byte[]) null);
		visualizerView2.setWaveform((byte[]) null);
		// Keeps rescheduling until onDestroy removes the handler's callbacks.
		handler.postDelayed(() -> scheduleRefresh(), REFRESH_DELAY_MS);
	}

	public void startVisualizer() {
		// A result of 0 is PERMISSION_GRANTED; any other result takes the request path.
		if(ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
			// After an earlier refusal the system prompt is not shown again; instead a dialog
			// explains why, and its OK button opens the app settings.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), "android.permission.RECORD_AUDIO")) {
				ThemeManager.baseDialogBuilder(getActivity())
						.title(R.string.disco_permission_title)
						.content(R.string.disco_permission_explanation)
						.positiveText(android.R.string.ok)
						.onPositive((dialog, which) -> {
							dialog.dismiss();
							openAppSettings();
						})
						.negativeText(android.R.string.cancel)
						.onNegative((dialog, which) -> dialog.dismiss())
						.show();
			} else {
				requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 34);
			}
		} else {
			audioAnalyzer.start();
			visualizerView1.addRenderer(waveformBuffer);
			visualizerView2.addRenderer(waveformBuffer);
		}
	}

	/**
	 * Counterpart of startVisualizer: stops capture and detaches the renderers, keeping the
	 * monitor for a later start.
	 */
	public void stopVisualizer() {
		audioAnalyzer.stop();
		visualizerView1.clearRenderers();
		visualizerView2.clearRenderers();
	}

	protected void configureUi() {
		ThemeManager.getTheme();
		ThemeManager.getTheme();
	}

	/**
	 * Opens the system details screen for this package, where the microphone permission can be
	 * granted by hand.
	 */
	protected void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", this.getActivity().getPackageName(), (String)null);
		intent.setData(uri);
		this.startActivity(intent);
	}

	/**
	 * Sends to the ControlActivity's bulbs when hosted there, otherwise through
	 * bulbManager.sendLevel without a bulb list.
	 */
	private Observable<byte[]> buildDiscoCommand(int color) {
		FragmentActivity activity = getActivity();
		if (activity instanceof ControlActivity) {
			return bulbManager.sendLevelTo(color, ((ControlActivity) activity).getBulbs());
		} else {
			return bulbManager.sendLevel(color);
		}
	}

	@Override
	public String getClassName() {
		return "Disco";
	}
}
