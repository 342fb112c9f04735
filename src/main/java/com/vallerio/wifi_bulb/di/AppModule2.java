/*
 * Supplies a new SupportHelper instance on each provideHelper call.
 */
package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.support.SupportHelper;

public class AppModule2 {
  public SupportHelper provideHelper() {
    return new SupportHelper();
  }
}
