/*
 * Nano protocol-buffer message for an event: repeated Param items (field 1), a label string (2),
 * int64 timestamp and duration (3, 4) and an int32 count (5). computeSerializedSize and writeTo
 * visit the fields in the same order and skip nulls, so unset fields never reach the wire.
 * mergeFrom reads tags back and hands unrecognised ones to the base class to keep. equals and
 * hashCode cover every field plus any non-empty unknown field data.
 */
package app.analytics;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MessageEvent extends ExtendableMessageNano<MessageEvent> {

    public static volatile MessageEvent[] EMPTY_CACHE;

    public Param[] items;
    public String label;
    public Long timestamp;
    public Long duration;
    public Integer count;

    public MessageEvent() {
        // Shared empty array, created once under the common lock
        if (Param.EMPTY_CACHE == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (Param.EMPTY_CACHE == null) {
                    Param.EMPTY_CACHE = new Param[0];
                }
            }
        }
        // Every new event shares this zero-length array, so items must be replaced with a new
        // array rather than written into.
        this.items = Param.EMPTY_CACHE;
        this.label = null;
        this.timestamp = null;
        this.duration = null;
        this.count = null;
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int length = super.computeSerializedSize();
        // Null elements are skipped both here and in writeTo, so the computed size matches the
        // bytes actually written.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                Param param = this.items[i];
                if (param != null) length += CodedOutputByteBufferNano.computeMessageSize(1, param);
            }
        }
        if (this.label != null) length += CodedOutputByteBufferNano.computeStringSize(2, this.label);
        if (this.timestamp != null) length += CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
        if (this.duration != null) length += CodedOutputByteBufferNano.computeInt64Size(4, this.duration);
        if (this.count != null) length += CodedOutputByteBufferNano.computeInt32Size(5, this.count);
        return length;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                Param param = this.items[i];
                if (param != null) output.writeMessage(1, param);
            }
        }
        if (this.label != null) output.writeString(2, this.label);
        if (this.timestamp != null) output.writeInt64(3, this.timestamp);
        if (this.duration != null) output.writeInt64(4, this.duration);
        if (this.count != null) output.writeInt32(5, this.count);
        // The base class writes the preserved unknown fields last, after all known fields.
        super.writeTo(output);
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is (field number << 3) | wire type. 10 is field 1 length-delimited, 18 is
            // field 2, and 24, 32 and 40 are varint fields 3 to 5. 0 ends the input. A false
            // return from storeUnknownField stops parsing.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                // This counts the run of consecutive tag-10 entries ahead, so the array is resized
                // once and new items are appended after existing ones. Example: 2 existing plus 3
                // incoming gives a length-5 array, with new items at 2 to 4.
                int items = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int itemsLength = this.items == null ? 0 : this.items.length;
                Param[] params = new Param[itemsLength + items];
                if (itemsLength != 0) System.arraycopy(this.items, 0, params, 0, itemsLength);

                // After every item but the last, the next tag is consumed; the count already shows
                // it is 10. The last item is read outside the loop, so the tag that follows it is
                // left for the outer loop.
                while (itemsLength < params.length - 1) {
                    params[itemsLength] = new Param();
                    input.readMessage(params[itemsLength]);
                    input.readTag();
                    ++itemsLength;
                }

                params[itemsLength] = new Param();
                input.readMessage(params[itemsLength]);
                this.items = params;
            } else if (tag == 18) {
                this.label = input.readString();
            } else if (tag == 24) {
                this.timestamp = input.readInt64();
            } else if (tag == 32) {
                this.duration = input.readInt64();
            } else if (tag == 40) {
                this.count = input.readInt32();
            } else if (!this.storeUnknownField(input, tag)) return this;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof MessageEvent)) {
            return false;
        } else {
            MessageEvent event = (MessageEvent) o;
            // Items are compared with the same InternalNano helper used for hashing, so equal
            // messages get equal hash codes.
            boolean result = InternalNano.equals(this.items, event.items);
            if (!result) {
                return false;
            } else {
                if (this.label == null) {
                    if (event.label != null) {
                        return false;
                    }
                } else if (!this.label.equals(event.label)) {
                    return false;
                }

                if (this.timestamp == null) {
                    if (event.timestamp != null) {
                        return false;
                    }
                } else if (!this.timestamp.equals(event.timestamp)) {
                    return false;
                }

                if (this.duration == null) {
                    if (event.duration != null) {
                        return false;
                    }
                } else if (!this.duration.equals(event.duration)) {
                    return false;
                }

                if (this.count == null) {
                    if (event.count != null) {
                        return false;
                    }
                } else if (!this.count.equals(event.count)) {
                    return false;
                }

                // Unknown data counts only when non-empty, so null on one side and empty on the
                // other compare as equal.
                return this.unknownFieldData != null && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.equals(event.unknownFieldData) : event.unknownFieldData == null || event.unknownFieldData.isEmpty();
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with the class name's hash plus 527. Each field is then folded in
        // with multiplier 31, in the same order equals checks them.
        int result = MessageEvent.class.getName().hashCode();
        result = (result + 527) * 31 + InternalNano.hashCode(this.items);
        result = result * 31 + (this.label == null ? 0 : this.label.hashCode());
        result = result * 31 + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        result = result * 31 + (this.duration == null ? 0 : this.duration.hashCode());
        result = result * 31 + (this.count == null ? 0 : this.count.hashCode());
        return result * 31 + (this.unknownFieldData != null && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.hashCode() : 0);
    }
}
