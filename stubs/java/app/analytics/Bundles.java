// Stand-in for the measurement runtime's helper that adds the current screen to event parameters
// (play-services-measurement-impl), which is served only under obfuscated names.
package app.analytics;

import android.os.Bundle;

public class Bundles {

    public static void addEventContext(ScreenInfo context, Bundle bundle, boolean overwrite) {
        if (context == null || (!overwrite && bundle.containsKey("_si"))) {
            return;
        }
        bundle.putString("_sn", context.screenName);
        bundle.putString("_sc", context.screenClass);
        bundle.putLong("_si", context.screenId);
    }
}
