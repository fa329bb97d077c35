/*
 * Checks that the protobuf-nano MessageEvent and Param messages survive a write and read round
 * trip with equal value and equal hash. It also checks that merging into an already-read message
 * appends repeated items instead of replacing them. Bytes for a field that Param does not know are
 * kept on read and written back unchanged.
 */
package app.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class MessageEventTest {

    private static Param param(String key, String value, Long timestamp, Float ratio, Double score) {
        Param param = new Param();
        param.key = key;
        param.value = value;
        param.timestamp = timestamp;
        param.ratio = ratio;
        param.score = score;
        return param;
    }

    private static MessageEvent event() {
        MessageEvent event = new MessageEvent();
        // The two items set different optional fields: one has only a long, the other a string, a
        // float and a double. Every field left unset must stay null after the round trip.
        event.items = new Param[]{param("_et", null, 5500L, null, null), param("value", "x", null, 0.5f, 2.25)};
        event.label = "_e";
        event.timestamp = 1600000000000L;
        event.count = 3;
        return event;
    }

    @Test
    public void eventsReadBackAsWritten() throws Exception {
        MessageEvent event = event();
        byte[] bytes = MessageNano.toByteArray(event);
        // The computed size must equal the length actually written, or the size calculation and
        // the writer disagree.
        assertEquals(bytes.length, event.getSerializedSize());

        MessageEvent read = MessageNano.mergeFrom(new MessageEvent(), bytes);
        assertEquals(event, read);
        assertEquals(event.hashCode(), read.hashCode());
        assertEquals(2, read.items.length);
        assertEquals(Long.valueOf(5500L), read.items[0].timestamp);
        assertEquals(0.5f, read.items[1].ratio, 0f);
        assertEquals(2.25, read.items[1].score, 0.0);
        // duration was never set, so it must read back as null rather than as a default zero.
        assertNull(read.duration);
        // Changing one scalar after the read must break equality, which shows that equals compares
        // count and not only the items.
        read.count = 4;
        assertNotEquals(event, read);
    }

    @Test
    public void mergingAppendsRepeatedItemsAndKeepsUnknownFields() throws Exception {
        byte[] bytes = MessageNano.toByteArray(event());
        MessageEvent read = MessageNano.mergeFrom(new MessageEvent(), bytes);
        // Merging the same bytes again into the already-read message appends its two items after
        // the two already there. That gives four, with the second copy of the "value" item last.
        MessageNano.mergeFrom(read, bytes);
        assertEquals(4, read.items.length);
        assertEquals("value", read.items[3].key);

        // field 9 (varint 7) is not part of Param: it is kept and written back
        byte[] withUnknown = new byte[]{10, 1, 'k', 72, 7};
        Param param = MessageNano.mergeFrom(new Param(), withUnknown);
        assertEquals("k", param.key);
        assertArrayEquals(withUnknown, MessageNano.toByteArray(param));
        assertNotEquals(param, param("k", null, null, null, null));
        // The five input bytes split as three for the key field and two for the unknown field. The
        // expected size therefore adds the kept bytes to the key's size.
        assertEquals(CodedOutputByteBufferNano.computeStringSize(1, "k") + 2, param.getSerializedSize());
    }
}
