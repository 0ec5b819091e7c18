// Stand-in for the Fabric crash reporting SDK (not served by any registry here).
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts crash reporting with the given kits. This stand-in reports nothing anywhere.
 */
public class Fabric {

    /**
     * Ignores the kits; real Fabric starts them and returns one shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
