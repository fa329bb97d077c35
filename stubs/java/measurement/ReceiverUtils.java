// Stand-in for a measurement runtime helper (play-services-measurement-impl), which is served only
// under obfuscated names: whether the app declares AppMeasurementReceiver.
package measurement;

import android.content.Context;
import android.content.Intent;

public class ReceiverUtils {

    public static boolean isReceiverEnabled(Context c) {
        Intent intent = new Intent().setClassName(c, "com.google.android.gms.measurement.AppMeasurementReceiver");
        return !c.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
