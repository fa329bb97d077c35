// Stand-in for the measurement runtime's event-parameters parcel (play-services-measurement-impl),
// which is served only under obfuscated names; it carries nothing.
package measurement;

import android.os.Parcel;
import android.os.Parcelable;

public class EventParamsParcel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
    }
}
