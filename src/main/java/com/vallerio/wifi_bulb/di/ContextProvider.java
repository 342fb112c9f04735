package com.vallerio.wifi_bulb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final AppModule appModule;

	@Override
	public Object get() {
		return provideContext();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so a null appModule is accepted here. The failure shows
	 * only when provideContext runs.
	 */
	public ContextProvider(AppModule appModule) {
		if (ASSERTIONS_DISABLED || appModule != null) {
			this.appModule = appModule;
			return;
		}
		throw new AssertionError();
	}

	/**
	 * A null context from AppModule throws NullPointerException with this message.
	 */
	public Context provideContext() {
		return Preconditions.checkNotNull(this.appModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Context> create(AppModule appModule) {
		return new ContextProvider(appModule);
	}
}
