/*
 * Plays a user-built list of local audio files through one MediaPlayer and turns its sound into
 * bulb colours and an on-screen visualizer. Files picked in the file picker are checked and
 * appended to the track list, and the prev, next and play buttons move trackIndex through that
 * list and prepare tracks. The capture listener sends FFT data to the view and to the
 * BeatDetector, whose beats become colour requests sent through the inherited bulbManager. Most
 * state is shared across these paths: playState, trackIndex, the plain and shuffled lists, the mix
 * and repeat flags, and the Handler that refreshes progress once a second.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nononsenseapps.filepicker.Utils;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.BeatDetector;
import com.vallerio.wifi_bulb.device.audio.VisualizerController;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;
import com.vallerio.wifi_bulb.device.audio.renderer.LineVisualizer;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.activities.FilePickerActivity;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.Digits;
import com.vallerio.wifi_bulb.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PlayerFragment extends BaseDeviceFragment {
    /**
     * Request codes route permission and activity results back to the right branch in
     * onRequestPermissionsResult and onActivityResult, so each must differ from the others.
     */
    private static final int RC_AUDIO = 34;
    private static final int RC_PICK_MUSIC = 52;
    private static final int RC_WRITE_PERMISSION = 64;

    /**
     * playState moves between these three values: play() sets PLAYING and pause() sets PAUSED.
     * STOPPED is only the initial value, and it makes play() prepare trackIndex before starting.
     */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_STOPPED = 2;
    private int playState = STATE_STOPPED;

    @BindView(R.id.txt_add)
    protected TextView addTextView;
    @BindView(R.id.txt_track_name)
    protected TextView trackNameTextView;
    @BindView(R.id.visualizer)
    protected VisualizerView visualizerView;
    @BindView(R.id.seekbar_progress)
    protected SeekBar trackProgressSeekBar;
    @BindView(R.id.seekbar_sound)
    protected SeekBar soundSeekBar;
    @BindView(R.id.txt_timing)
    protected TextView timingTextView;
    @BindView(R.id.btn_mix)
    protected ImageButton mixButton;
    @BindView(R.id.btn_prev)
    protected ImageButton prevButton;
    @BindView(R.id.btn_play)
    protected ImageButton playButton;
    @BindView(R.id.btn_next)
    protected ImageButton nextButton;
    @BindView(R.id.btn_repeat)
    protected ImageButton repeatButton;
    @BindView(R.id.img_sound_min)
    protected ImageView soundMinImageView;
    @BindView(R.id.img_sound_max)
    protected ImageView soundMaxImageView;

    private LineVisualizer visualizerBuffer;
    private VisualizerController audioPlayer;
    private MediaPlayer mediaPlayer;
    private Visualizer.OnDataCaptureListener captureListener;
    /**
     * Created lazily by startProgressUpdates. pause and onHostStopped clear all its pending
     * callbacks, which ends the once-a-second refresh loop.
     */
    private Handler handler;
    private boolean repeatEnabled;
    /**
     * tracks holds picked files in the order they were added. shuffledTracks is a shuffled copy
     * that is read instead whenever mixEnabled is set, and both lists are indexed by trackIndex.
     */
    private List<Uri> tracks = new LinkedList<>();
    private List<Uri> shuffledTracks = new LinkedList<>();
    private boolean mixEnabled;
    /**
     * Index into whichever list mixEnabled selects. It wraps in playNext and playPrevious and
     * resets to 0 when tracks are added.
     */
    private int trackIndex;
    private BeatDetector spectrumAnalyzer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        visualizerBuffer = new LineVisualizer(4);
        visualizerView.addRenderer(visualizerBuffer);

        // The MediaPlayer must exist before the VisualizerController that wraps it. The detector
        // is built with the controller's current visualizer and is handed it again after each
        // start in startVisualizer and onRequestPermissionsResult.
        mediaPlayer = new MediaPlayer();
        audioPlayer = new VisualizerController(mediaPlayer);

        spectrumAnalyzer = new BeatDetector(audioPlayer.getVisualizer());
        // Each beat becomes one bulb request: a random colour scaled by beat*255 and truncated to
        // int, so a beat of 0.5 gives brightness 127.
        spectrumAnalyzer.setBeatListener(beat -> {
            int brightness = (int) (beat * 255);
            int color = ColorUtils.randomColor();
            color = ColorUtils.withBrightness(color, brightness);

            Observable<byte[]> request = buildLightRequest(color);
            subscribeBytes(request);
        });

        captureListener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                visualizerView.setWaveform(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                // FFT frames feed both the drawing and the beat detection, so beat-driven colours
                // follow the capture rate.
                visualizerView.setFft(bytes);
                spectrumAnalyzer.analyze(bytes);
            }
        };
        audioPlayer.addListener(captureListener);

        trackProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, because refreshTrackInfo sets the bar's max to the
                // track duration. Only user drags seek; the timer's own setProgress calls arrive
                // with fromUser false.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    updateTimingText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // There is no fromUser check, so programmatic changes also set the volume.
                // Progress 50 gives 0.5 on both channels.
                float volume = (float) progress / 100;
                mediaPlayer.setVolume(volume, volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                logEvent("click", "button", "Change volume");
            }
        });
        // Goes through the listener above and starts playback at full volume, 1.0, matching the
        // slider.
        soundSeekBar.setProgress(100);

        applyDayNightTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Music", "");
    }

    @Override
    protected void applyTheme(int theme) {
        applyDayNightTheme();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RC_AUDIO:
                // Both branches act only when the first result is granted; a denial leaves things
                // unchanged and nothing else is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    audioPlayer.start();
                    spectrumAnalyzer.setVisualizer(audioPlayer.getVisualizer());
                }
                break;
            case RC_WRITE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PICK_MUSIC && resultCode == Activity.RESULT_OK) {
            handlePickedFiles(data);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners and renderers are detached before the controller and player are released, so
        // late capture frames no longer reach the view or the beat detector.
        if (audioPlayer != null) {
            audioPlayer.clearListeners();
        }
        if (visualizerView != null) {
            visualizerView.clearRenderers();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.container_add)
    protected void onAddTrackClick() {
        logEvent("click", "button", "Playlist button");
        // Storage permission gates the picker. When the user should see a rationale, the dialog
        // sends them to app settings instead of asking again; otherwise the request result comes
        // back as RC_WRITE_PERMISSION.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // if we shouldn't show rationale then simply ask for permission since the user didn't see dialog
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ThemeManager.baseDialogBuilder(getActivity())
                        .title(R.string.music_file_permission_title)
                        .content(R.string.music_file_permission_explanation)
                        .positiveText(android.R.string.ok)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        })
                        .negativeText(android.R.string.cancel)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_WRITE_PERMISSION);
            }
        } else {
            openFilePicker();
        }
    }

    @OnClick(R.id.btn_mix)
    protected void onMixClicked() {
        logEvent("click", "button", "Mix button");
        // Turning mix on takes a fresh shuffled snapshot of tracks, and turning it off keeps the
        // old copy. trackIndex is not changed, so after a toggle the same index names whatever
        // track sits there in the other list.
        if (mixEnabled) {
            mixEnabled = false;
        } else {
            mixEnabled = true;
            shuffledTracks.clear();
            shuffledTracks.addAll(tracks);
            Collections.shuffle(shuffledTracks);
        }
        mixButton.setSelected(mixEnabled);
    }

    @OnClick(R.id.btn_prev)
    protected void onPrevClicked() {
        logEvent("click", "button", "Previous button");
        playPrevious();
        refreshTrackInfo();
    }

    @OnClick(R.id.btn_play)
    protected void onPlayClicked() {
        // With no tracks, playback never starts and playState stays as it was.
        if (tracks.isEmpty()) {
            Toast.makeText(getActivity(), R.string.music_no_tracks, Toast.LENGTH_LONG).show();
            return;
        }

        if (playState == STATE_PLAYING) {
            logEvent("click", "button", "Pause button");
            pause();
        } else {
            logEvent("click", "button", "Play button");
            play();
        }
    }

    @OnClick(R.id.btn_next)
    protected void onNextClicked() {
        logEvent("click", "button", "Next button");
        playNext();
        refreshTrackInfo();
    }

    @OnClick(R.id.btn_repeat)
    protected void onRepeatClicked() {
        logEvent("click", "button", "Repeat button");
        // The button's selected state is the source of truth: it is flipped first, then mirrored
        // into repeatEnabled and the player's looping, which prepareTrack reapplies to each new
        // track.
        boolean enabled = repeatButton.isSelected();
        repeatButton.setSelected(!enabled);
        repeatEnabled = !enabled;
        mediaPlayer.setLooping(repeatEnabled);
    }

    /**
     * Called by the host when it stops. It pauses only active playback and always removes pending
     * progress callbacks.
     */
    public void onHostStopped() {
        if (playState == STATE_PLAYING) {
            playButton.setSelected(true);
            pause();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // region Helpers
    private void startProgressUpdates() {
        // Reschedules itself every 1000 ms on the main thread. pause() must clear the handler to
        // end the loop, and each call to play() starts another chain.
        if (handler == null) handler = new Handler();
        int currentPosition = mediaPlayer.getCurrentPosition();
        updateTimingText(currentPosition);
        trackProgressSeekBar.setProgress(currentPosition);
        handler.postDelayed(this::startProgressUpdates, 1000);
    }

    private void updateTimingText(int progress) {
        // Total and current times are split into minutes and leftover seconds. A max of 185000 ms
        // gives 185 s and 3 min, so 5 leftover seconds, and a progress of 65000 ms gives 1 min and
        // 5 s.
        long secondsMax = TimeUnit.SECONDS.convert(trackProgressSeekBar.getMax(), TimeUnit.MILLISECONDS);
        long minutesMax = TimeUnit.MINUTES.convert(trackProgressSeekBar.getMax(), TimeUnit.MILLISECONDS);
        secondsMax -= minutesMax * 60;

        long minutes = TimeUnit.MINUTES.convert(progress, TimeUnit.MILLISECONDS);
        long seconds = TimeUnit.SECONDS.convert(progress, TimeUnit.MILLISECONDS) - 60 * minutes;

        String timing = String.format("%s:%s / %s:%s",
                Digits.padTwoDigits(minutes),
                Digits.padTwoDigits(seconds),
                Digits.padTwoDigits(minutesMax),
                Digits.padTwoDigits(secondsMax)
        );
        timingTextView.setText(timing);
    }

    /**
     * Capture starts only once RECORD_AUDIO is granted, either here or later in
     * onRequestPermissionsResult under RC_AUDIO. Both paths re-attach the detector to the
     * controller's visualizer after start.
     */
    public void startVisualizer() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // if we shouldn't show rationale then simply ask for permission since the user didn't see dialog
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                ThemeManager.baseDialogBuilder(getActivity())
                        .title(R.string.music_record_permission_title)
                        .content(R.string.music_record_permission_explanation)
                        .positiveText(android.R.string.ok)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        })
                        .negativeText(android.R.string.cancel)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RC_AUDIO);
            }
        } else {
            // we already have permission to record audio, start capturing
            audioPlayer.start();
            spectrumAnalyzer.setVisualizer(audioPlayer.getVisualizer());
        }
    }

    protected void openFilePicker() {
        // Multiple files can be picked, folder creation is off, only files are selectable, and
        // browsing starts at the external storage root. The result returns to onActivityResult
        // with RC_PICK_MUSIC.
        Intent i = new Intent(getActivity(), FilePickerActivity.class);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, true);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
        i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(i, RC_PICK_MUSIC);
    }

    /**
     * Reads the title of the current entry of the active list. It returns an empty string when
     * there are no tracks, the file is missing, or the retriever cannot open it, and the retriever
     * is released on each path.
     */
    private String getCurrentTitle() {
        if (tracks.isEmpty()) return "";
        if (!isExistingFile((mixEnabled ? shuffledTracks : tracks).get(trackIndex))) return "";
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        try {
            metaRetriver.setDataSource((mixEnabled ? shuffledTracks : tracks).get(trackIndex).getPath());
        } catch (Exception e) {
            MediaUtils.releaseRetriever(metaRetriver);
            return "";
        }
        String title = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        MediaUtils.releaseRetriever(metaRetriver);
        return title;
    }

    /**
     * Same lookup as getCurrentTitle, but yields the duration string parsed as milliseconds, or 0
     * in the early-exit cases. The result becomes the progress bar's max.
     */
    private int getCurrentDuration() {
        if (tracks.isEmpty()) return 0;
        if (!isExistingFile((mixEnabled ? shuffledTracks : tracks).get(trackIndex))) return 0;
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        try {
            metaRetriver.setDataSource((mixEnabled ? shuffledTracks : tracks).get(trackIndex).getPath());
        } catch (Exception e) {
            MediaUtils.releaseRetriever(metaRetriver);
            return 0;
        }
        String duration = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        MediaUtils.releaseRetriever(metaRetriver);
        return Integer.parseInt(duration);
    }

    private boolean isExistingFile(Uri uri) {
        // Only the Uri path is checked, so this works for file Uris such as those built in
        // collectPickedUris. The path must exist and must not be a directory.
        File logFile = new File(uri.getPath());
        return logFile.exists() && !logFile.isDirectory();
    }

    protected void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's system details screen, where a permission refused earlier can be
        // granted by hand.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    private void applyDayNightTheme() {
        int textColor;

        // 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            // getView() must already be non-null here, which holds because this runs from
            // onActivityCreated, after onCreateView returned the root, and on theme changes.
            getView().setBackgroundResource(R.color.dayBackground);
            mixButton.setImageResource(R.drawable.selector_mix_btn_day);
            prevButton.setImageResource(R.drawable.selector_track_back_btn_day);
            playButton.setImageResource(R.drawable.selector_play_btn_day);
            nextButton.setImageResource(R.drawable.selector_track_next_btn_day);
            repeatButton.setImageResource(R.drawable.selector_replay_btn_day);

            soundMinImageView.setImageResource(R.drawable.soundminwhite);
            soundMaxImageView.setImageResource(R.drawable.soundmaxwhite);

            textColor = ContextCompat.getColor(getActivity(), R.color.dayTextColor);
            ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day);
        } else {
            getView().setBackgroundResource(R.color.nightBackground);
            mixButton.setImageResource(R.drawable.selector_mix_btn_night);
            prevButton.setImageResource(R.drawable.selector_track_back_btn_night);
            playButton.setImageResource(R.drawable.selector_play_btn_night);
            nextButton.setImageResource(R.drawable.selector_track_next_btn_night);
            repeatButton.setImageResource(R.drawable.selector_replay_btn_night);

            soundMinImageView.setImageResource(R.drawable.soundmindark);
            soundMaxImageView.setImageResource(R.drawable.soundmaxdark);

            textColor = ContextCompat.getColor(getActivity(), R.color.nightTextColor);
            ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night);
        }
        trackNameTextView.setTextColor(textColor);
        timingTextView.setTextColor(textColor);
    }
    // endregion

    // region Play logic
    public boolean prepareTrack(int index) {
        // Returns false without touching the player when tracks is empty, and also when preparing
        // throws IOException. In both cases the caller is left with a player that cannot be
        // started.
        if (tracks.isEmpty()) return false;

        // reset returns the player to idle, which setDataSource needs after any earlier track.
        // prepare() is synchronous, so the file is opened on the calling thread.
        mediaPlayer.reset();
        try {
            final Uri track = mixEnabled ? shuffledTracks.get(index) : tracks.get(index);
            mediaPlayer.setDataSource(track.getPath());
            mediaPlayer.prepare();
            mediaPlayer.setLooping(repeatEnabled);
        } catch (IOException e) {
            EventLogger.logException(TAG, e);
            return false;
        }
        return true;
    }

    public void play() {
        // Starting from stopped prepares trackIndex first, and a track that cannot be prepared is
        // not started. Starting from paused resumes in place.
        if (playState == STATE_STOPPED && !prepareTrack(trackIndex)) return;
        // When play() is called from playNext or playPrevious while already playing, this branch
        // skips preparing because those methods just prepared the new track, and start() begins
        // it.
        playButton.setSelected(true);
        startProgressUpdates();
        // The capture the end of the last track stopped starts again with the playback.
        audioPlayer.enable();
        mediaPlayer.start();
        playState = STATE_PLAYING;
    }

    /**
     * Stops the refresh loop before pausing, so the seek bar stays at the paused position. A later
     * play() resumes in place because the state is no longer STOPPED.
     */
    public void pause() {
        playButton.setSelected(false);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        mediaPlayer.pause();
        playState = STATE_PAUSED;
    }

    public void playNext() {
        // Wraps forward. With 3 tracks, index 2 goes to 3 and then to 0. When paused, the new
        // track is only prepared, and the next play() resumes from its start.
        trackIndex++;
        if (trackIndex == tracks.size()) {
            trackIndex = 0;
        }
        prepareTrack(trackIndex);

        if (playState == STATE_PLAYING) {
            play();
        }
    }

    public void playPrevious() {
        // Wraps backward. With 3 tracks, index 0 goes to -1 and then to 2. On an empty list it
        // becomes -1, prepareTrack returns false, and addTracks later resets it to 0.
        trackIndex--;
        if (trackIndex < 0) {
            trackIndex = tracks.size() - 1;
        }
        prepareTrack(trackIndex);

        if (playState == STATE_PLAYING) {
            play();
        }
    }
    // endregion

    private Observable<byte[]> buildLightRequest(int color) {
        // When the host is a ControlActivity, the colour goes only to that activity's bulbs;
        // otherwise sendLevel is used without a bulb list.
        FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            return bulbManager.sendLevelTo(color, ((ControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendLevel(color);
        }
    }

    private void handlePickedFiles(Intent data) {
        // Picked files are checked, appended, and the display is reset to the first track.
        // Playback state is not changed here.
        ArrayList<Uri> trackList = collectPickedUris(data);
        addTracks(trackList);
        refreshTrackInfo();
    }

    private ArrayList<Uri> collectPickedUris(Intent data) {
        ArrayList<Uri> trackList = new ArrayList<>();
        boolean wereParsedSuccessfully = true;

        // Reads the multiple-selection flag from the result Intent, then takes either the list of
        // path strings or the single data Uri.
        final boolean allowMultiple = data.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
        if (allowMultiple) {
            final ArrayList<String> paths = data.getStringArrayListExtra(FilePickerActivity.EXTRA_PATHS);
            if (paths != null) {
                for (String path : paths) {
                    // Each picker path is resolved to a File and rebuilt as a file Uri, so later
                    // code can use uri.getPath() as a filesystem path.
                    Uri uri = Uri.fromFile(Utils.getFileForUri(Uri.parse(path)));
                    if (isPlayableAudio(uri)) {
                        trackList.add(uri);
                    } else {
                        wereParsedSuccessfully = false;
                    }
                }
            }
        } else {
            Uri uri = data.getData();
            if (isPlayableAudio(uri)) {
                trackList.add(uri);
            } else {
                wereParsedSuccessfully = false;
            }
        }

        // Any rejected file, whether one or many, produces a single toast. Accepted files are
        // still returned.
        if (!wereParsedSuccessfully) {
            Toast.makeText(getActivity(), R.string.music_files_were_ignored, Toast.LENGTH_LONG).show();
        }

        return trackList;
    }

    private boolean isPlayableAudio(Uri uri) {
        if (!isExistingFile(uri)) return false;

        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        boolean hasAudio;
        try {
            metaRetriver.setDataSource(uri.getPath());
            // A file is accepted only when the retriever reports audio with "yes". A null metadata
            // value makes equals throw, and the catch turns that into false, as it does for files
            // the retriever cannot open.
            hasAudio = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO).equals("yes");
        } catch (Exception e) {
            return false;
        } finally {
            MediaUtils.releaseRetriever(metaRetriver);
        }
        if (!hasAudio) {
            return false;
        }
        return true;
    }

    private void addTracks(ArrayList<Uri> trackList) {
        // New files are appended to the shuffled copy only while mixing; the copy is rebuilt from
        // tracks when mix is next turned on.
        for (Uri uri : trackList) {
            tracks.add(uri);
            if (mixEnabled) shuffledTracks.add(uri);
        }

        // The index always returns to 0, and when mixing the whole shuffled list, old entries
        // included, is reshuffled, so the first position may hold any track.
        trackIndex = 0;
        if (mixEnabled && !shuffledTracks.isEmpty()) {
            Collections.shuffle(shuffledTracks);
        }
    }

    private void refreshTrackInfo() {
        // Reads title and duration from the file at trackIndex, then resets the bar and timing
        // text to zero.
        trackNameTextView.setText(getCurrentTitle());
        trackProgressSeekBar.setMax(getCurrentDuration());
        trackProgressSeekBar.setProgress(0);
        updateTimingText(0);
    }

    @Override
    public String getClassName() {
        return "Music";
    }
}
