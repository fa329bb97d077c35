// Stand-in for the parcel helper of the measurement binder proxy (play-services-measurement-impl),
// which is served only under obfuscated names: a parcelable goes as 0 for null, or 1 and its
// contents.
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtil {
    public static int version;

    public static void writeParcelable(Parcel p, Parcelable v) {
        if (v == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            v.writeToParcel(p, 0);
        }
    }
}
