/*
 * Playback starts in addPlaylist. It either opens the song picker at once or starts Spotify
 * sign-in, and its two continuations, onSpotifyTokenReceived and onSpotifyCodeReceived, both end
 * by opening the picker. The picker's result in onActivityResult creates the player on first use,
 * loads the chosen songs and starts the beat capture. The player and the visualizer stay null
 * until then and are released together in onDestroy. Until a playlist has been picked, the three
 * buttons do nothing.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.BeatDetector;
import com.vallerio.wifi_bulb.playback.MusicPlayer;
import com.vallerio.wifi_bulb.playback.PlaybackListener;
import com.vallerio.wifi_bulb.playback.PlaylistFactory;
import com.vallerio.wifi_bulb.playback.player.SpotifyMusicPlayer;
import com.vallerio.wifi_bulb.ui.activities.spotify.SpotifyPickerActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.model.spotify.AuthCode;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Music tab, "Playlist": "+" signs in to Spotify when no valid token is stored (request 1337, its
 * result comes back through the host activity), then opens SpotifyPickerActivity; the songs it
 * returns under "playlist" play through the Spotify player. Beats in what the phone plays (the
 * output mix, where the Spotify player's sound goes) light the lamps in random colours, as the old
 * player tab does with its own tracks.
 */
public class VallerioPlaylistFragment extends DeviceFragment implements PlaybackListener {
    /**
     * This request is started through the activity, not the fragment, so its result never reaches
     * this fragment's onActivityResult.
     */
    private static final int RC_SPOTIFY_LOGIN = 1337;
    /**
     * The picker is started with the fragment's own startActivityForResult, so this request is the
     * only one onActivityResult acts on.
     */
    private static final int RC_PICK_SONGS = 52;

    protected EventBus eventBus;

    private TextView trackNameTextView;
    /**
     * This stays null until the first playlist arrives. Every button and onTrackChanged checks it
     * before use.
     */
    private MusicPlayer player;
    /**
     * This is created once by startLights, and its existence is what keeps a second capture from
     * starting.
     */
    private Visualizer visualizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before any view or result callback can reach injected members.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        trackNameTextView = (TextView) view.findViewById(R.id.txt_track_name);
        // The play button toggles between pause and play.
        view.findViewById(R.id.btn_play).setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else player.play();
        });
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            if (player != null) player.next(true);
        });
        view.findViewById(R.id.btn_prev).setOnClickListener(v -> {
            if (player != null) player.previous();
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here, as is a cancelled pick.
        if (requestCode != RC_PICK_SONGS || resultCode != Activity.RESULT_OK) return;

        List<SongModel> songs = data.getParcelableArrayListExtra("playlist");
        // The player is built only once, with the Spotify token stored at that moment. Later picks
        // just replace its playlist.
        if (player == null) {
            player = new SpotifyMusicPlayer(getActivity(), ApiClient.getSpotifyToken());
            player.setListener(this);
        }
        player.setPlaylist(PlaylistFactory.fromSongs(songs));
        player.play();
        // This shows the new title right away, without waiting for the player to report a change.
        onTrackChanged();
        // On a second playlist this call returns at once, because the capture is already running.
        startLights();
    }

    private void startLights() {
        if (visualizer != null) return;
        // Audio session 0 captures the global output mix, so the sound comes from whatever the
        // phone plays. setCaptureSize picks the largest size the range allows.
        visualizer = new Visualizer(0);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        BeatDetector beats = new BeatDetector(visualizer);
        // Each beat sends one random colour, scaled by the beat, to the lamps the host activity
        // holds. For example, a beat of 0.5 gives brightness (int) 127.5 = 127. The host must be a
        // VallerioControlActivity, or the cast throws.
        beats.setBeatListener(beat -> sendCommand(bulbManager.sendLevelTo(
                ColorUtils.withBrightness(ColorUtils.randomColor(), (int) (beat * 255)),
                ((VallerioControlActivity) getActivity()).getBulbs())));
        // Waveform capture is off and FFT capture is on, so only onFftDataCapture is called, at
        // the highest rate the device allows.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                beats.analyze(fft);
            }
        }, Visualizer.getMaxCaptureRate(), false, true);
        // Capture starts only after the listener and the size are set.
        visualizer.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Both native resources are freed here. Their null checks cover a fragment that never got
        // a playlist.
        if (player != null) player.release();
        if (visualizer != null) visualizer.release();
        super.onDestroy();
    }

    @Override
    public void onTrackChanged() {
        // This can run before onCreateView has made the text view, or before any player exists, so
        // both are checked.
        if (trackNameTextView != null && player != null) trackNameTextView.setText(player.getTrackTitle());
    }

    @Override
    public void setHost(BaseFragment.Host host) {
    }

    /**
     * reload re-reads the stored tokens and refreshes the title. An existing player keeps the
     * token it was built with.
     */
    public void reload() {
        ApiClient.loadTokens(getActivity());
        onTrackChanged();
    }

    /**
     * Leaving the tab pauses the music, but the beat capture keeps running.
     */
    public void onTabDeselected() {
        if (player != null) player.pause();
    }

    public void addPlaylist() {
        // A stored token that has not expired skips sign-in entirely.
        if (!ApiClient.isSpotifyTokenExpired()) {
            openPicker();
            return;
        }
        // The TOKEN type asks Spotify to return an access token directly.
        AuthenticationRequest request = new AuthenticationRequest.Builder(getString(R.string.spotify_client_id),
                AuthenticationResponse.Type.TOKEN, getRedirectUri()).build();
        AuthenticationClient.openLoginActivity(getActivity(), RC_SPOTIFY_LOGIN, request);
    }

    public void onSpotifyTokenReceived() {
        openPicker();
    }

    /**
     * The code is exchanged through the app's own API on an io thread. Back on the main thread,
     * the access token, its expiry and the refresh token are saved before the picker opens. On an
     * error, RxUtils.errorAction handles it and the picker stays closed.
     */
    public void onSpotifyCodeReceived(String code) {
        ApiClient.getVallerioApi().swapAuthCode(getRedirectUri(), new AuthCode(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ApiClient.saveSpotifyToken(getActivity(), response.getAccessToken());
                    ApiClient.saveTokenExpiry(getActivity(), response.getExpiresIn());
                    ApiClient.saveVallerioToken(getActivity(), response.getRefreshToken());
                    openPicker();
                }, RxUtils.errorAction);
    }

    private void openPicker() {
        startActivityForResult(new Intent(getActivity(), SpotifyPickerActivity.class), RC_PICK_SONGS);
    }

    private String getRedirectUri() {
        return getActivity().getPackageName() + "://callback";
    }
}
