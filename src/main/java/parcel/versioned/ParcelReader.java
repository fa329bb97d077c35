/*
 * Reads and writes a versioned parcel made of framed fields on an Android Parcel. Each field frame
 * starts with an int length and an int field id. startField writes placeholders and records where
 * the frame began, and closeFrame later fills in the length. skipToField walks frames from the
 * current position towards the end bound, jumping by each stored length until it reaches the
 * requested id, and createSubReader opens a nested reader over the same parcel that shares the
 * method and class caches.
 */
package parcel.versioned;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public final class ParcelReader extends VersionedParcelBase {
        /**
         * Id of the frame being written, or -1 before any startField call, which makes closeFrame
         * do nothing.
         */
        public int currentFieldId = -1;
        public final Parcel parcel;
        /**
         * Offset of the next frame that skipToField will examine; it starts at startPosition and
         * advances by each frame's stored length.
         */
        public int position;
        /**
         * Maps each written field id to the parcel offset where its frame header begins, so
         * closeFrame can return there.
         */
        public final SparseIntArray positions = new SparseIntArray();
        public final String prefix;
        /**
         * Id of the frame most recently read by skipToField, or -1 before any frame has been read.
         */
        public int readFieldId = -1;
        public final int startPosition;
        public final int endPosition;

        @Override
        public final void closeFrame() {
            int i = currentFieldId;
            if (i >= 0) {
                int i2 = positions.get(i);
                // The stored length is measured from the frame start, so it covers both header
                // ints. A frame begun at offset 100 holding one int value ends at 112 and stores
                // 12, which is exactly the jump that skipToField makes.
                int dataPosition = parcel.dataPosition();
                parcel.setDataPosition(i2);
                parcel.writeInt(dataPosition - i2);
                // Restores the write position so that later writes continue after the frame.
                parcel.setDataPosition(dataPosition);
            }
        }

        public ParcelReader(Parcel parcel) {
            // Reads from the parcel's current position to the end of its data, with an empty
            // prefix and fresh caches.
            this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
        }

        public ParcelReader(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> arrayMap, ArrayMap<String, Method> arrayMap2, ArrayMap<String, Class> arrayMap3) {
            super(arrayMap, arrayMap2, arrayMap3);
            this.parcel = parcel;
            this.startPosition = start;
            this.endPosition = end;
            this.position = this.startPosition;
            this.prefix = prefix;
        }

        @Override
        public final boolean readBoolean() {
            return this.parcel.readInt() != 0;
        }

        @Override
        public final byte[] readByteArray() {
            // A negative length marks a null array, matching the -1 that writeByteArray writes.
            int readInt = this.parcel.readInt();
            if (readInt < 0) {
                return null;
            }
            byte[] bArr = new byte[readInt];
            this.parcel.readByteArray(bArr);
            return bArr;
        }

        @Override
        public final CharSequence readCharSequence() {
            return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
        }

        @Override
        public final int readInt() {
            return this.parcel.readInt();
        }

        @Override
        public final <T extends Parcelable> T readParcelable() {
            // Uses this class's loader to resolve the Parcelable's class.
            return this.parcel.readParcelable(ParcelReader.class.getClassLoader());
        }

        @Override
        public final String readString() {
            return this.parcel.readString();
        }

        @Override
        public final void startField(int fieldId) {
            // Closes the previous frame first, so fields are written one after another and never
            // nested.
            closeFrame();
            this.currentFieldId = fieldId;
            this.positions.put(this.currentFieldId, this.parcel.dataPosition());
            // Placeholder length, overwritten later by closeFrame.
            writeInt(0);
            writeInt(this.currentFieldId);
        }

        @Override
        public final void writeBoolean(boolean z) {
            this.parcel.writeInt(z ? 1 : 0);
        }

        @Override
        public final void writeByteArray(byte[] bArr) {
            if (bArr != null) {
                this.parcel.writeInt(bArr.length);
                this.parcel.writeByteArray(bArr);
                return;
            }
            this.parcel.writeInt(-1);
        }

        @Override
        public final void writeCharSequence(CharSequence charSequence) {
            TextUtils.writeToParcel(charSequence, this.parcel, 0);
        }

        @Override
        public final void writeInt(int val) {
            this.parcel.writeInt(val);
        }

        @Override
        public final void writeParcelable(Parcelable parcelable) {
            this.parcel.writeParcelable(parcelable, 0);
        }

        @Override
        public final void writeString(String str) {
            this.parcel.writeString(str);
        }

        @Override
        public final boolean skipToField(int fieldId) {
            // Each pass seeks to position, reads the length and id of the next frame, and moves
            // position past it. The loop ends when the requested id is the last one read or when
            // the end bound is reached.
            while (this.position < this.endPosition) {
                int i = this.readFieldId;
                if (i == fieldId) {
                    return true;
                }
                if (String.valueOf(i).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                this.parcel.setDataPosition(this.position);
                int readInt = this.parcel.readInt();
                this.readFieldId = this.parcel.readInt();
                this.position += readInt;
            }
            // After the frames run out, the search still succeeds if the last frame read carries
            // the requested id.
            if (this.readFieldId != fieldId) {
                return false;
            }
            return true;
        }

        @Override
        public final VersionedParcelBase createSubReader() {
            // If no frame has been read yet, the nested reader may run to this reader's end;
            // otherwise it stops at the start of the next frame.
            int i = this.position;
            if (i == this.startPosition) {
                i = this.endPosition;
            }
            // The nested reader starts at the parcel's current read offset, indents the prefix by
            // two spaces and shares all three caches.
            return new ParcelReader(this.parcel, this.parcel.dataPosition(), i, this.prefix + "  ", this.readMethodCache, this.writeMethodCache, this.classCache);
        }
    }
