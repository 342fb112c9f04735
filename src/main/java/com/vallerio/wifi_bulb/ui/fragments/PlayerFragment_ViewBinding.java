/*
 * Connects PlayerFragment to its inflated layout: the constructor looks up each annotated view by
 * id, assigns it to the fragment's field, and attaches click listeners that call the fragment's
 * handlers. unbind reverses this by nulling the fields and removing the listeners, and it can run
 * only once per binding.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * Views that received click listeners are kept here so unbind can detach them. This matters most
   * for container_add, which has no field on the fragment.
   */
  private View mixView;
  private View prevView;
  private View playView;
  private View nextView;
  private View repeatView;
  private View addView;

  /**
   * Fails while binding if any required id is missing or has the wrong view type, naming the field
   * or method in the message.
   */
  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    target.addTextView = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'addTextView'", TextView.class);
    target.trackNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_track_name, "field 'trackNameTextView'", TextView.class);
    target.visualizerView = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizerView'", VisualizerView.class);
    target.trackProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'trackProgressSeekBar'", SeekBar.class);
    target.soundSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_sound, "field 'soundSeekBar'", SeekBar.class);
    target.timingTextView = Utils.findRequiredViewAsType(source, R.id.txt_timing, "field 'timingTextView'", TextView.class);
    View view;
    // The view is looked up once and then cast, because it serves both as the mixButton field and
    // as the target for onMixClicked; the same pattern repeats for prev, play, next and repeat.
    view = Utils.findRequiredView(source, R.id.btn_mix, "field 'mixButton' and method 'onMixClicked'");
    target.mixButton = Utils.castView(view, R.id.btn_mix, "field 'mixButton'", ImageButton.class);
    mixView = view;
    // The debouncing listener from the library drops clicks that come too close together, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMixClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "field 'prevButton' and method 'onPrevClicked'");
    target.prevButton = Utils.castView(view, R.id.btn_prev, "field 'prevButton'", ImageButton.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'playButton' and method 'onPlayClicked'");
    target.playButton = Utils.castView(view, R.id.btn_play, "field 'playButton'", ImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'repeatButton' and method 'onRepeatClicked'");
    target.repeatButton = Utils.castView(view, R.id.btn_repeat, "field 'repeatButton'", ImageButton.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatClicked();
      }
    });
    target.soundMinImageView = Utils.findRequiredViewAsType(source, R.id.img_sound_min, "field 'soundMinImageView'", ImageView.class);
    target.soundMaxImageView = Utils.findRequiredViewAsType(source, R.id.img_sound_max, "field 'soundMaxImageView'", ImageView.class);
    // Only a click target: nothing is assigned on the fragment, and the listener calls
    // onAddTrackClick.
    view = Utils.findRequiredView(source, R.id.container_add, "method 'onAddTrackClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTrackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTextView = null;
    target.trackNameTextView = null;
    target.visualizerView = null;
    target.trackProgressSeekBar = null;
    target.soundSeekBar = null;
    target.timingTextView = null;
    target.mixButton = null;
    target.prevButton = null;
    target.playButton = null;
    target.nextButton = null;
    target.repeatButton = null;
    target.soundMinImageView = null;
    target.soundMaxImageView = null;

    // Removing the listeners drops each view's reference to the anonymous listener, which holds
    // the fragment.
    mixView.setOnClickListener(null);
    mixView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
