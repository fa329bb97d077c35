// Stand-in for the base class of androidx versionedparcelable's package-private parcel reader
// (androidx.versionedparcelable.VersionedParcel): only the members that ParcelReader uses. The
// served class (1.1.0) declares twelve abstract methods more than ParcelReader implements, and
// names four of these otherwise (closeField, createSubParcel, readField, setOutputField).
package parcel.versioned;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class VersionedParcelBase {
    public final ArrayMap<String, Method> readMethodCache;
    public final ArrayMap<String, Method> writeMethodCache;
    public final ArrayMap<String, Class> classCache;

    public VersionedParcelBase(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache,
            ArrayMap<String, Class> classCache) {
        this.readMethodCache = readMethodCache;
        this.writeMethodCache = writeMethodCache;
        this.classCache = classCache;
    }

    public abstract void closeFrame();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void startField(int fieldId);

    public abstract void writeBoolean(boolean v);

    public abstract void writeByteArray(byte[] v);

    public abstract void writeCharSequence(CharSequence v);

    public abstract void writeInt(int v);

    public abstract void writeParcelable(Parcelable v);

    public abstract void writeString(String v);

    public abstract boolean skipToField(int fieldId);

    public abstract VersionedParcelBase createSubReader();
}
