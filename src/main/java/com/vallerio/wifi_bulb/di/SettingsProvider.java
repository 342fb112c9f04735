package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final AppModule appModule;

	@Override
	public Object get() {
		return provideEventBus();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so a null appModule passes. It fails later, inside
	 * provideEventBus.
	 */
	public SettingsProvider(AppModule appModule) {
		if (ASSERTIONS_DISABLED || appModule != null) {
			this.appModule = appModule;
			return;
		}
		throw new AssertionError();
	}

	/**
	 * Each call goes to AppModule.provideEventBus, which builds a new EventBus. A null result
	 * throws NullPointerException.
	 */
	public EventBus provideEventBus() {
		return Preconditions.checkNotNull(this.appModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<EventBus> create(AppModule appModule) {
		return new SettingsProvider(appModule);
	}
}
