// Stand-in for the measurement runtime's EventParcel sent with IMeasurementService transaction 1
// (play-services-measurement-impl), which is served only under obfuscated names; it writes nothing.
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class EventListener implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
    }
}
