// Plain stand-in for Fabric's Kit (the Crashlytics/Fabric service is not available here).
package io.fabric.sdk.android;

/**
 * A component handed to Fabric.with.
 */
public abstract class Kit {
}
