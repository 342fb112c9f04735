// Plain stand-in for Fabric (the Crashlytics/Fabric service is not available here).
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Keeps the kits it is started with; it reports nothing anywhere.
 */
public class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
