// Stand-in for the Crashlytics crash reporting kit (not served by any registry here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit that App_Instabid starts; it reports nothing.
 */
public class Crashlytics extends Kit {
}
