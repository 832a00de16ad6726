/*
 * Checks the wire encoding in two ways. Round trips encode with MessageBase.toBytes and parse back
 * with each type's parseFrom, and the hand-built byte arrays check decoding of cases the round
 * trips would not produce: unknown fields of every wire type, zigzag and plain negative varints,
 * two-byte tags and packed repeated ints. The values are chosen to break naive encoders: negative
 * numbers, longs beyond 32 bits, non-ASCII text and payloads nested two levels deep.
 */
package app.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.model.ProfileMessage;
import app.wire.MessageBase;

import org.junit.Test;

/**
 * The wire messages to bytes and back, as the chat manager and the game's profile hand-over use
 * them.
 */
public class WireFormatTest {

    /**
     * Taking ints lets bytes above 127, such as 0x96, be written without casts; the cast keeps the
     * low 8 bits, so 0xFE becomes -2.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /**
     * Every field of this record is set to a value that a careless encoder would corrupt.
     */
    private static SyncBundle record(String label, int eventType) {
        SyncBundle b = new SyncBundle();
        b.eventType = eventType;
        b.label = label;
        b.serverId = -7L;
        // 1700000000123 is beyond the int range, so a send time cut to 32 bits would fail the
        // check.
        b.sendTime = 1700000000123L;
        b.sender = new ProfileMessage();
        b.sender.uid = -5;
        // A non-ASCII name takes more than one byte in UTF-8, so its length prefix must count
        // bytes, not characters.
        b.sender.name = "Émile";
        b.text = new Wrapper();
        b.text.key = "hi";
        b.text.value = new AuthToken();
        b.text.value.sourceLanguage = "fr";
        b.text.value.extraJson = "{\"en\":\"hi\"}";
        return b;
    }

    @Test
    public void recordWithNestedPayloadsRoundTrips() {
        SyncBundle b = record("uuid-1", 5);
        b.coord = new SessionEvent();
        // x = 300 needs a two-byte varint, and y = -1 is negative.
        b.coord.x = 300;
        b.coord.y = -1;
        b.coord.mapName = "map";
        SyncBundle back = SyncBundle.parseFrom(MessageBase.toBytes(b));
        assertEquals(5, back.eventType);
        assertEquals("uuid-1", back.label);
        assertEquals(-7L, back.serverId);
        assertEquals(1700000000123L, back.sendTime);
        assertEquals(-5, back.sender.uid);
        assertEquals("Émile", back.sender.name);
        assertEquals("hi", back.text.key);
        assertEquals("fr", back.text.value.sourceLanguage);
        assertEquals("{\"en\":\"hi\"}", back.text.value.extraJson);
        assertEquals(300, back.coord.x);
        assertEquals(-1, back.coord.y);
        assertEquals("map", back.coord.mapName);
        // A payload never set stays null after parsing, so an absent message is not turned into an
        // empty one.
        assertNull(back.event);
    }

    @Test
    public void batchWithRepeatedEntriesRoundTrips() {
        Batch batch = new Batch();
        // The three entries must come back in the same order, each with its own nested text.
        batch.entries = new SyncBundle[] {record("a", 0), record("b", 1), record("c", 11)};
        batch.startTime = 99L;
        batch.chatType = 2;
        batch.sessionId = 7;
        Batch back = Batch.parseFrom(MessageBase.toBytes(batch));
        assertEquals(3, back.entries.length);
        assertEquals("a", back.entries[0].label);
        assertEquals(1, back.entries[1].eventType);
        assertEquals("c", back.entries[2].label);
        assertEquals("hi", back.entries[2].text.key);
        assertEquals(99L, back.startTime);
        assertEquals(2, back.chatType);
        assertEquals(7, back.sessionId);
    }

    @Test
    public void unknownFieldsOfEveryWireTypeAreSkipped() {
        // Unknown fields come before the known ones, so the parser must skip each by its wire
        // type, a group up to its matching end tag, and still read the label and count after them.
        Label label = Label.parseFrom(bytes(
                0x48, 0x96, 0x01,                      // field 9 varint 150
                0x51, 1, 2, 3, 4, 5, 6, 7, 8,          // field 10 fixed64
                0x5A, 2, 'z', 'z',                     // field 11 length-delimited
                0x63, 0x08, 0x01, 0x64,                // field 12 group holding a varint
                0x6D, 1, 2, 3, 4,                      // field 13 fixed32
                0x0A, 3, 'j', 's', 'n',                // label "jsn"
                0x10, 0x6A));                          // count 106
        assertEquals("jsn", label.label);
        assertEquals(106, label.count);
    }

    @Test
    public void profileMessageReadsItsFieldsFromBytes() {
        // uid is zigzag-coded, so -3 travels as 5, while limit is a plain int32 whose -2 is
        // sign-extended into a ten-byte varint. Fields above 15 need two-byte tags, and the
        // indexes come packed in one length-delimited run where 300 takes two bytes.
        ProfileMessage p = ProfileMessage.parseFrom(bytes(
                0x08, 0x05,                            // uid sint32 -3
                0x1A, 3, 'A', 'n', 'n',                // name
                0x48, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01, // limit -2
                0x9A, 0x01, 2, 0x08, 0x01,             // meta {kind 1}
                0xF2, 0x01, 7, 0x0A, 1, 'b', 0x10, 1, 0x18, 100, // entries {label b, count 1, expireTime 100}
                0xBA, 0x02, 3, 0x01, 0xAC, 0x02));     // packed indexes 1, 300
        assertEquals(-3, p.uid);
        assertEquals("Ann", p.name);
        assertEquals(-2, p.limit);
        assertEquals(1, p.meta.kind);
        assertEquals("b", p.entries[0].label);
        assertEquals(1, p.entries[0].count);
        assertEquals(100L, p.entries[0].expireTime);
        assertArrayEquals(new int[] {1, 300}, p.indexes);
        // Re-encoding and parsing again shows that the encoder writes packed indexes and the
        // negative limit so that its own parser reads them back.
        ProfileMessage back = ProfileMessage.parseFrom(MessageBase.toBytes(p));
        assertArrayEquals(new int[] {1, 300}, back.indexes);
        assertEquals(-2, back.limit);
        // height is absent from the bytes, and the test expects it to read as -1.
        assertEquals(-1, back.height);
    }
}
