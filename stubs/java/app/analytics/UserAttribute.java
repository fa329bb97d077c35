// Stand-in for the user-property parcel of IMeasurementService (play-services-measurement-impl),
// which is served only under obfuscated names; it carries nothing.
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAttribute implements Parcelable {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new Parcelable.Creator<UserAttribute>() {
        @Override
        public UserAttribute createFromParcel(Parcel p) {
            return new UserAttribute();
        }

        @Override
        public UserAttribute[] newArray(int n) {
            return new UserAttribute[n];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
    }
}
