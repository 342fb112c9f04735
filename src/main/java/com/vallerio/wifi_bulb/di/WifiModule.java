/*
 * Gives the system WifiManager for a Context, and builds a new BulbDiscovery on every
 * provideBulbDiscovery call.
 */
package com.vallerio.wifi_bulb.di;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;

public class WifiModule
{
	public WifiManager provideWifiManager(Context context)
	{
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public BulbDiscovery provideBulbDiscovery()
	{
		return new BulbDiscovery();
	}
}
