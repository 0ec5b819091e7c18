// Stand-in for the Fabric crash reporting SDK (not served by any registry here).
package io.fabric.sdk.android;

/**
 * A feature that Fabric.with starts.
 */
public abstract class Kit {
}
