/*
 * Nano protocol-buffer message for one event parameter: key and value strings (fields 1 and 2), an
 * int64 timestamp (3), a float (4) and a double (5). Null fields are left out of both the size and
 * the written bytes, and unknown tags are kept by the base class. equals and hashCode compare
 * every field plus non-empty unknown data, treating null and empty unknown data alike.
 */
package app.analytics;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Param extends ExtendableMessageNano<Param> {

    /**
     * MessageEvent's constructor creates this zero-length array lazily and uses it as the default
     * items of every event.
     */
    public static volatile Param[] EMPTY_CACHE;

    public String key;
    public String value;
    public Long timestamp;
    public Float ratio;
    public Double score;

    public Param() {
        this.key = null;
        this.value = null;
        this.timestamp = null;
        this.ratio = null;
        this.score = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int length = super.computeSerializedSize();
        if (this.key != null) length += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        if (this.value != null) length += CodedOutputByteBufferNano.computeStringSize(2, this.value);
        if (this.timestamp != null) length += CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
        // Float and double are fixed width, so their size is the tag plus 4 or 8 bytes whatever
        // the value. With one-byte tags for fields 4 and 5 that gives 5 and 9.
        if (this.ratio != null) length += CodedOutputByteBufferNano.computeTagSize(4) + 4;
        if (this.score != null) length = length + CodedOutputByteBufferNano.computeTagSize(5) + 8;
        return length;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.key != null) output.writeString(1, this.key);
        if (this.value != null) output.writeString(2, this.value);
        if (this.timestamp != null) output.writeInt64(3, this.timestamp);
        if (this.ratio != null) output.writeFloat(4, this.ratio);
        if (this.score != null) output.writeDouble(5, this.score);
        super.writeTo(output);
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                this.key = input.readString();
            } else if (tag == 18) {
                this.value = input.readString();
            } else if (tag == 24) {
                this.timestamp = input.readInt64();
            } else if (tag == 37) {
                this.ratio = Float.intBitsToFloat(input.readFixed32());
            } else if (tag == 41) {
                this.score = Double.longBitsToDouble(input.readFixed64());
            } else if (!this.storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Param)) {
            return false;
        } else {
            Param param = (Param) o;
            if (this.key == null) {
                if (param.key != null) {
                    return false;
                }
            } else if (!this.key.equals(param.key)) {
                return false;
            }

            if (this.value == null) {
                if (param.value != null) {
                    return false;
                }
            } else if (!this.value.equals(param.value)) {
                return false;
            }

            if (this.timestamp == null) {
                if (param.timestamp != null) {
                    return false;
                }
            } else if (!this.timestamp.equals(param.timestamp)) {
                return false;
            }

            // Float.equals and Double.equals compare bit patterns. So NaN matches NaN, and 0.0
            // differs from -0.0, unlike ==.
            if (this.ratio == null) {
                if (param.ratio != null) {
                    return false;
                }
            } else if (!this.ratio.equals(param.ratio)) {
                return false;
            }

            if (this.score == null) {
                if (param.score != null) {
                    return false;
                }
            } else if (!this.score.equals(param.score)) {
                return false;
            }

            return this.unknownFieldData != null && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.equals(param.unknownFieldData) : param.unknownFieldData == null || param.unknownFieldData.isEmpty();
        }
    }

    @Override
    public final int hashCode() {
        // This local named key shadows the field; the this.key references below read the field.
        int key = Param.class.getName().hashCode();
        key = key + 527;
        key = key * 31 + (this.key == null ? 0 : this.key.hashCode());
        key = key * 31 + (this.value == null ? 0 : this.value.hashCode());
        key = key * 31 + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        key = key * 31 + (this.ratio == null ? 0 : this.ratio.hashCode());
        key = key * 31 + (this.score == null ? 0 : this.score.hashCode());
        // Unknown data adds to the hash only when non-empty, which matches how equals treats null
        // and empty as the same.
        return key * 31 + (this.unknownFieldData != null && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.hashCode() : 0);
    }
}
