/*
 * Writes a conditional property parcel and walks it field by field with SafeParcelReader. It
 * checks that each non-null value sits under its field id with the expected type, and that the
 * object ends exactly at the parcel's end.
 */
package measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConditionalPropertyParcelTest {

    @Test
    public void fieldsAreWrittenUnderTheirIdsAndTypes() {
        // The outer object is built from an inner one given the full argument list, and its
        // written fields are expected to carry the inner one's values.
        ConditionalPropertyParcel property = new ConditionalPropertyParcel(new ConditionalPropertyParcel("app", "auto",
                null, 1000L, true, "purchase", null, 60000L, null, 2000L, new EventParamsParcel()));
        Parcel parcel = Parcel.obtain();
        property.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the object header just written.
        parcel.setDataPosition(0);

        List<Integer> ids = new ArrayList<>();
        // Reads the outer header and returns the position where the object's payload ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // Each field header packs the field id and size; readHeader moves the position past
            // it.
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            ids.add(id);
            switch (id) {
                case 2: assertEquals("app", SafeParcelReader.createString(parcel, header)); break;
                case 3: assertEquals("auto", SafeParcelReader.createString(parcel, header)); break;
                case 5: assertEquals(1000L, SafeParcelReader.readLong(parcel, header)); break;
                case 6: assertTrue(SafeParcelReader.readBoolean(parcel, header)); break;
                case 7: assertEquals("purchase", SafeParcelReader.createString(parcel, header)); break;
                case 9: assertEquals(60000L, SafeParcelReader.readLong(parcel, header)); break;
                case 11: assertEquals(2000L, SafeParcelReader.readLong(parcel, header)); break;
                // Field 12 (the event params) lands here and is skipped by its size; its contents
                // are not checked.
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // the null parcels (4, 8, 10) are left out
        assertEquals(Arrays.asList(2, 3, 5, 6, 7, 9, 11, 12), ids);
        // end equal to dataSize means nothing was written after the object.
        assertEquals(end, parcel.dataSize());
    }
}
