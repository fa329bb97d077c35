// Stand-in for a measurement runtime helper (play-services-measurement-impl), which is served only
// under obfuscated names: whether the app declares AppMeasurementService.
package measurement;

import android.content.Context;
import android.content.Intent;

public class MeasurementUtils {

    public static boolean isServiceEnabled(Context c) {
        Intent intent = new Intent().setClassName(c, "com.google.android.gms.measurement.AppMeasurementService");
        return c.getPackageManager().resolveService(intent, 0) != null;
    }
}
