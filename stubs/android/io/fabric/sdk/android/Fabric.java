/*
 * Stand-in for Fabric, the SDK that starts Crashlytics: not served on Maven Central and it talks
 * to a remote service. Starting kits does nothing; only the member the app calls.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
