/*
 * Connects PreferencesFragment to its inflated layout by finding each annotated view by id,
 * storing it in the fragment's fields and attaching click listeners that call the fragment's
 * @OnClick methods. The constructor does all the lookups in one pass, and ButterKnife.bind in
 * onCreateView triggers it. unbind reverses the work by clearing the fragment's view fields,
 * detaching every listener and dropping the target, after which the binding can't be used again. A
 * required view that is missing, or a view of the wrong type, fails during binding, with a message
 * that names the field or method that needed it.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * As an Unbinder, it is the object ButterKnife.bind returns, and the fragment can use it to
 * release its views.
 */
public class PreferencesFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private PreferencesFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can remove that view's listener later.
   */
  private View viewSignIn;

  private View viewTheme;

  private View viewHelp;

  private View viewAbout;

  private View viewChat;

  private View viewBluetooth;

  private View viewWifi;

  private View viewBack;

  @UiThread
  public PreferencesFragment_ViewBinding(final PreferencesFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so the same reference gets both the cast field value and the
    // click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.cloudTextView = Utils.findRequiredViewAsType(source, R.id.txt_cloud_title, "field 'cloudTextView'", TextView.class);
    target.cloudDescTextView = Utils.findRequiredViewAsType(source, R.id.txt_cloud_desc, "field 'cloudDescTextView'", TextView.class);
    // The lookup and the cast are separate steps here because the raw view is also needed for the
    // listener; the message names both the field and the handler so a missing id points at each of
    // them.
    view = Utils.findRequiredView(source, R.id.container_account, "field 'signInContainer' and method 'onSignInClicked'");
    target.signInContainer = Utils.castView(view, R.id.container_account, "field 'signInContainer'", ViewGroup.class);
    viewSignIn = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap runs onSignInClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClicked();
      }
    });
    target.signInImageView = Utils.findRequiredViewAsType(source, R.id.img_sign_in, "field 'signInImageView'", ImageView.class);
    target.signInTextView = Utils.findRequiredViewAsType(source, R.id.txt_sign_in, "field 'signInTextView'", TextView.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.btn_sign_in_next, "field 'signInButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.container_theme, "field 'themeContainer' and method 'onThemeClicked'");
    target.themeContainer = Utils.castView(view, R.id.container_theme, "field 'themeContainer'", ViewGroup.class);
    viewTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeClicked();
      }
    });
    target.themeImageView = Utils.findRequiredViewAsType(source, R.id.img_theme, "field 'themeImageView'", ImageView.class);
    target.themeTextView = Utils.findRequiredViewAsType(source, R.id.txt_theme, "field 'themeTextView'", TextView.class);
    target.themeSwitchImageView = Utils.findRequiredViewAsType(source, R.id.img_theme_switch, "field 'themeSwitchImageView'", ImageView.class);
    target.quickAccessContainer = Utils.findRequiredViewAsType(source, R.id.container_quick_view, "field 'quickAccessContainer'", ViewGroup.class);
    target.quickAccessImageView = Utils.findRequiredViewAsType(source, R.id.img_quick_access, "field 'quickAccessImageView'", ImageView.class);
    target.quickAccessTextView = Utils.findRequiredViewAsType(source, R.id.txt_quick_access, "field 'quickAccessTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_help, "field 'helpContainer' and method 'onHelpClicked'");
    target.helpContainer = Utils.castView(view, R.id.container_help, "field 'helpContainer'", ViewGroup.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClicked();
      }
    });
    target.helpImageView = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'helpImageView'", ImageView.class);
    target.helpTextView = Utils.findRequiredViewAsType(source, R.id.txt_help, "field 'helpTextView'", TextView.class);
    target.helpButton = Utils.findRequiredViewAsType(source, R.id.btn_help_next, "field 'helpButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.container_about, "field 'aboutContainer' and method 'onAboutClicked'");
    target.aboutContainer = Utils.castView(view, R.id.container_about, "field 'aboutContainer'", ViewGroup.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClicked();
      }
    });
    target.aboutImageView = Utils.findRequiredViewAsType(source, R.id.img_about, "field 'aboutImageView'", ImageView.class);
    target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.txt_about, "field 'aboutTextView'", TextView.class);
    target.aboutButton = Utils.findRequiredViewAsType(source, R.id.btn_about_next, "field 'aboutButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.container_chat, "field 'chatContainer' and method 'onChatClicked'");
    target.chatContainer = Utils.castView(view, R.id.container_chat, "field 'chatContainer'", ViewGroup.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClicked();
      }
    });
    target.chatImageView = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'chatImageView'", ImageView.class);
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.txt_chat, "field 'chatTextView'", TextView.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.btn_help_chat_next, "field 'chatButton'", ImageButton.class);
    target.newMessagesTextView = Utils.findRequiredViewAsType(source, R.id.txt_new, "field 'newMessagesTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_bluetooth, "field 'bluetoothContainer' and method 'onBluetoothContainerClicked'");
    target.bluetoothContainer = Utils.castView(view, R.id.container_bluetooth, "field 'bluetoothContainer'", ViewGroup.class);
    viewBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBluetoothContainerClicked();
      }
    });
    target.bluetoothTextView = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'bluetoothTextView'", TextView.class);
    target.bluetoothCheckboxImageView = Utils.findRequiredViewAsType(source, R.id.img_checkbox_bluetooth, "field 'bluetoothCheckboxImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container_wifi, "field 'wifiContainer' and method 'onWifiContainerClicked'");
    target.wifiContainer = Utils.castView(view, R.id.container_wifi, "field 'wifiContainer'", ViewGroup.class);
    viewWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWifiContainerClicked();
      }
    });
    target.wifiTextView = Utils.findRequiredViewAsType(source, R.id.txt_wifi, "field 'wifiTextView'", TextView.class);
    target.wifiCheckboxImageView = Utils.findRequiredViewAsType(source, R.id.img_checkbox_wifi, "field 'wifiCheckboxImageView'", ImageView.class);
    // The back button has no field on the fragment, only a handler, so it is found but not stored
    // on the target, and its error message names only the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // The array is built in id order img_shadow0 through img_shadow6, giving the fragment's
    // shadowImageViews exactly seven entries for applyTheme to loop over.
    target.shadowImageViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow5, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow6, "field 'shadowImageViews'", ImageView.class));
  }

  /**
   * Must run at most once per binding, and only on the thread that owns the views, since it
   * changes their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreferencesFragment target = this.target;
    // A second call finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset so the binding is marked released even if a later step
    // throws.
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to views of a layout that has been
    // torn down; any later access to them fails fast with a NullPointerException.
    target.toolbar = null;
    target.cloudTextView = null;
    target.cloudDescTextView = null;
    target.signInContainer = null;
    target.signInImageView = null;
    target.signInTextView = null;
    target.signInButton = null;
    target.themeContainer = null;
    target.themeImageView = null;
    target.themeTextView = null;
    target.themeSwitchImageView = null;
    target.quickAccessContainer = null;
    target.quickAccessImageView = null;
    target.quickAccessTextView = null;
    target.helpContainer = null;
    target.helpImageView = null;
    target.helpTextView = null;
    target.helpButton = null;
    target.aboutContainer = null;
    target.aboutImageView = null;
    target.aboutTextView = null;
    target.aboutButton = null;
    target.chatContainer = null;
    target.chatImageView = null;
    target.chatTextView = null;
    target.chatButton = null;
    target.newMessagesTextView = null;
    target.bluetoothContainer = null;
    target.bluetoothTextView = null;
    target.bluetoothCheckboxImageView = null;
    target.wifiContainer = null;
    target.wifiTextView = null;
    target.wifiCheckboxImageView = null;
    target.shadowImageViews = null;

    // Detaching the listeners stops the old views from calling back into the fragment through
    // their captured target after unbind.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewTheme.setOnClickListener(null);
    viewTheme = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewBluetooth.setOnClickListener(null);
    viewBluetooth = null;
    viewWifi.setOnClickListener(null);
    viewWifi = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
