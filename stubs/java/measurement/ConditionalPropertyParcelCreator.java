// Stand-in for the Parcelable.Creator of the measurement runtime's conditional user property parcel
// (play-services-measurement-impl), which is served only under obfuscated names: it reads back the
// fields ConditionalPropertyParcel writes, and skips the nested parcels, whose stand-ins carry no
// creator.
package measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ConditionalPropertyParcelCreator implements Parcelable.Creator<ConditionalPropertyParcel> {

    @Override
    public ConditionalPropertyParcel createFromParcel(Parcel p) {
        ConditionalPropertyParcel property = new ConditionalPropertyParcel(null, null, null, 0L, false, null, null, 0L, null, 0L, null);
        int end = SafeParcelReader.validateObjectHeader(p);
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: property.appId = SafeParcelReader.createString(p, header); break;
                case 3: property.origin = SafeParcelReader.createString(p, header); break;
                case 5: property.creationTime = SafeParcelReader.readLong(p, header); break;
                case 6: property.active = SafeParcelReader.readBoolean(p, header); break;
                case 7: property.triggerEvent = SafeParcelReader.createString(p, header); break;
                case 9: property.timedOutParams = SafeParcelReader.readLong(p, header); break;
                case 11: property.triggeredTime = SafeParcelReader.readLong(p, header); break;
                default: SafeParcelReader.skipUnknownField(p, header);
            }
        }
        SafeParcelReader.ensureAtEnd(p, end);
        return property;
    }

    @Override
    public ConditionalPropertyParcel[] newArray(int n) {
        return new ConditionalPropertyParcel[n];
    }
}
