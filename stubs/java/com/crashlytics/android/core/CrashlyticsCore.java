// Plain stand-in for Crashlytics' CrashlyticsCore (the Crashlytics/Fabric service is not available here).
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * The crash-reporting core; disabled or not, it sends nothing.
 */
public class CrashlyticsCore extends Kit {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
