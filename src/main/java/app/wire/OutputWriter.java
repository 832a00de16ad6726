/*
 * Serializes into a fixed array through a single write position. The static compute*Size methods
 * mirror each write* method's byte count, so a message can add up its size first and write into an
 * array of exactly that length. Tags, varints and zigzag encoding go through shared helpers so the
 * writing and sizing paths stay consistent.
 */
package app.wire;

import java.nio.charset.StandardCharsets;

/**
 * Writes the protobuf wire format into an array sized by the message's getSerializedSize(), and
 * gives the size of each field (compute*Size). Negative int32 values take ten
 * bytes, as in protobuf; sint32 values are zigzag-encoded.
 */
public class OutputWriter {

    /** Thrown when the bytes written do not match the array, i.e. a size was computed wrong. */
    public static class WriteException extends RuntimeException {
        public WriteException(String message) {
            super(message);
        }
    }

    private final byte[] buf;
    private int pos;

    public OutputWriter(byte[] buf) {
        this.buf = buf;
    }

    /** Fails unless the array was filled exactly. */
    public void checkFull() {
        if (pos != buf.length) throw new WriteException("wrote " + pos + " of " + buf.length + " bytes");
    }

    private void writeByte(int b) {
        // Guards against a size that was computed too small. The array is never grown.
        if (pos >= buf.length) throw new WriteException("out of space at " + pos);
        buf[pos++] = (byte) b;
    }

    private void writeVarint(long v) {
        // Emits seven bits per byte, lowest first, with the high bit set on all but the last. For
        // example, 300 becomes 0xAC 0x02.
        while ((v & ~0x7FL) != 0) {
            writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        writeByte((int) v);
    }

    private void writeTag(int field, int wireType) {
        // Masking to unsigned 32 bits keeps a shifted tag from being sign-extended into a ten-byte
        // varint.
        writeVarint((field << 3 | wireType) & 0xFFFFFFFFL);
    }

    public void writeInt32(int field, int value) {
        writeTag(field, 0);
        // The int widens to long with its sign, so -1 takes ten bytes here, matching
        // computeInt32Size.
        writeVarint(value);
    }

    public void writeEnum(int field, int value) {
        writeInt32(field, value);
    }

    public void writeUInt32(int field, int value) {
        writeTag(field, 0);
        // Masked to unsigned, so -1 takes five bytes rather than ten.
        writeVarint(value & 0xFFFFFFFFL);
    }

    public void writeSInt32(int field, int value) {
        writeTag(field, 0);
        writeVarint(zigzag(value));
    }

    public void writeInt64(int field, long value) {
        writeTag(field, 0);
        writeVarint(value);
    }

    public void writeBool(int field, boolean value) {
        writeTag(field, 0);
        // 0 and 1 each fit in one varint byte, which computeBoolSize assumes.
        writeByte(value ? 1 : 0);
    }

    public void writeFloat(int field, float value) {
        writeTag(field, 5);
        int bits = Float.floatToIntBits(value);
        // Little-endian. The cast in writeByte keeps only the low eight bits of each shift.
        for (int i = 0; i < 4; i++) writeByte(bits >>> (8 * i));
    }

    public void writeString(int field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeTag(field, 2);
        // The prefix is the UTF-8 byte count, not the char count.
        writeVarint(bytes.length);
        for (byte b : bytes) writeByte(b);
    }

    /** The length prefix comes from getSerializedSize(), as the messages keep no cached size. */
    public void writeMessage(int field, MessageBase msg) {
        writeTag(field, 2);
        // The nested message's size is computed again here. It must match what computeMessageSize
        // added when the parent was sized.
        writeVarint(msg.getSerializedSize());
        msg.writeTo(this);
    }

    private static long zigzag(int v) {
        // Example: 0 maps to 0, -1 to 1, 1 to 2, and -2 to 3. The mask keeps the result to five
        // bytes at most.
        return ((v << 1) ^ (v >> 31)) & 0xFFFFFFFFL;
    }

    private static int varintSize(long v) {
        int n = 1;
        while ((v & ~0x7FL) != 0) {
            n++;
            v >>>= 7;
        }
        return n;
    }

    private static int tagSize(int field) {
        return varintSize((field << 3) & 0xFFFFFFFFL);
    }

    public static int computeInt32Size(int field, int value) {
        return tagSize(field) + varintSize(value);
    }

    public static int computeEnumSize(int field, int value) {
        return computeInt32Size(field, value);
    }

    public static int computeUInt32Size(int field, int value) {
        return tagSize(field) + varintSize(value & 0xFFFFFFFFL);
    }

    public static int computeSInt32Size(int field, int value) {
        return tagSize(field) + varintSize(zigzag(value));
    }

    public static int computeInt64Size(int field, long value) {
        return tagSize(field) + varintSize(value);
    }

    public static int computeBoolSize(int field, boolean value) {
        // The value always takes one byte, matching writeBool.
        return tagSize(field) + 1;
    }

    public static int computeFloatSize(int field, float value) {
        return tagSize(field) + 4;
    }

    public static int computeStringSize(int field, String value) {
        // The string is encoded again in writeString, so both calls must see the same value.
        int len = value.getBytes(StandardCharsets.UTF_8).length;
        return tagSize(field) + varintSize(len) + len;
    }

    public static int computeMessageSize(int field, MessageBase msg) {
        int len = msg.getSerializedSize();
        return tagSize(field) + varintSize(len) + len;
    }

    /** The size of an int32 value without its tag. */
    public static int sizeInt32Value(int value) {
        return varintSize(value);
    }
}
