/*
 * Holds the application Context given at construction and builds a new EventBus on every
 * provideEventBus call.
 */
package com.vallerio.wifi_bulb.di;

import android.content.Context;

import com.vallerio.wifi_bulb.util.EventBus;

public class AppModule
{
	private Context context;

	public AppModule(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return this.context;
	}

	EventBus provideEventBus()
	{
		return new EventBus();
	}
}
