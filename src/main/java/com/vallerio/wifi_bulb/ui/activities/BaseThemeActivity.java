/*
 * Base activity that keeps itself registered with the default greenrobot EventBus from onStart to
 * onStop, and passes each ThemeEvent, delivered on the main thread, to the overridable
 * onThemeChanged hook.
 */
package com.vallerio.wifi_bulb.ui.activities;

import com.vallerio.wifi_bulb.events.ThemeEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseThemeActivity extends BaseFragmentActivity {

  @Override protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public final void onThemeChangedEvent(ThemeEvent event) {
    onThemeChanged(event.theme);
  }

  protected void onThemeChanged(int theme) {
    // override to handle
  }
}
