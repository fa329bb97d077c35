/*
 * Writes a small parcel with ParcelReader in its writing role, then reads it back by field id. It
 * checks that fields are found in ascending order, that a null byte array comes back as null, and
 * that searching for an absent id fails.
 */
package parcel.versioned;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelReaderTest {

    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        ParcelReader writer = new ParcelReader(parcel);
        writer.startField(1);
        writer.writeInt(7);
        writer.startField(2);
        writer.writeString("grn");
        writer.startField(4);
        // Field 4 holds two values back to back, a null byte array then a boolean, and they are
        // read back in that order.
        writer.writeByteArray(null);
        writer.writeBoolean(true);
        writer.startField(6);
        writer.writeByteArray(new byte[]{1, 2, 3});
        writer.closeFrame();
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void fieldsAreFoundByIdInOrder() {
        ParcelReader reader = new ParcelReader(written());
        assertTrue(reader.skipToField(2));
        assertEquals("grn", reader.readString());
        assertTrue(reader.skipToField(4));
        // The null array comes back as null, not as an empty array.
        assertNull(reader.readByteArray());
        assertTrue(reader.readBoolean());
        assertTrue(reader.skipToField(6));
        assertArrayEquals(new byte[]{1, 2, 3}, reader.readByteArray());
    }

    @Test
    public void aMissingFieldIsReported() {
        ParcelReader reader = new ParcelReader(written());
        assertTrue(reader.skipToField(1));
        assertEquals(7, reader.readInt());
        // 3 was never written: the reader stops at 4, which sorts after it
        assertFalse(reader.skipToField(3));
        assertTrue(reader.skipToField(4));
        // past the end
        assertFalse(reader.skipToField(8));
    }
}
