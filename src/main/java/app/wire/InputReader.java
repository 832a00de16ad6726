/*
 * Wraps a byte array, a read position and an absolute end limit. Each read checks need() against
 * the limit before touching the array. readMessage narrows the limit to a nested message's length,
 * lets that message read up to it, and then restores the outer limit, so pushLimit and popLimit
 * calls must pair up. getPosition and rewindTo allow the look-ahead that FieldCoding uses to count
 * repeated fields.
 */
package app.wire;

import java.nio.charset.StandardCharsets;

/**
 * Reads the protobuf wire format from a byte array: varints (plain and zigzag), fixed 32-bit and
 * length-delimited fields. readTag() returns 0 at the end of the data, or at the end of the
 * nested message being read (the pushed limit). Truncated or malformed data throws
 * IllegalArgumentException, so the messages' mergeFrom need declare nothing.
 */
public class InputReader {
    private final byte[] buf;
    private int pos;
    private int limit;

    public InputReader(byte[] buf, int off, int len) {
        this.buf = buf;
        this.pos = off;
        // limit is an absolute index, not a length, so a reader started at off=4 with len=10 stops
        // at index 14.
        this.limit = off + len;
    }

    public int readTag() {
        if (pos >= limit) return 0;
        int tag = readRawVarint32();
        // Field number 0 is not allowed, so any tag below 8 is rejected.
        if (tag >>> 3 == 0) throw new IllegalArgumentException("invalid tag " + tag);
        return tag;
    }

    public int readRawVarint32() {
        // Keeps the low 32 bits. A negative int32 sent as a ten-byte varint therefore comes back
        // as the same negative value.
        return (int) readRawVarint64();
    }

    public long readRawVarint64() {
        long result = 0;
        // At most ten bytes are read (shifts 0 to 63). An eleventh continuation byte throws.
        for (int shift = 0; shift < 64; shift += 7) {
            need(1);
            byte b = buf[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalArgumentException("malformed varint");
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public int readUInt32() {
        return readRawVarint32();
    }

    public int readEnum() {
        return readRawVarint32();
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    /** Zigzag: 0, -1, 1, -2 ... travel as 0, 1, 2, 3 ... */
    public int readSInt32() {
        int n = readRawVarint32();
        // Example: n=3 gives (3>>>1) ^ -(1) = 1 ^ -1 = -2, and n=4 gives 2.
        return (n >>> 1) ^ -(n & 1);
    }

    public float readFloat() {
        need(4);
        // The four bytes are little-endian, matching OutputWriter.writeFloat.
        int bits = (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8 | (buf[pos + 2] & 0xFF) << 16 | (buf[pos + 3] & 0xFF) << 24;
        pos += 4;
        return Float.intBitsToFloat(bits);
    }

    public String readString() {
        int len = readRawVarint32();
        // A length whose 32-bit value is negative, or one that runs past the current limit, throws
        // here before any String is built.
        need(len);
        String s = new String(buf, pos, len, StandardCharsets.UTF_8);
        pos += len;
        return s;
    }

    /**
     * Reads a length-delimited nested message into msg; msg's own mergeFrom stops at its length.
     */
    public void readMessage(MessageBase msg) {
        // The length is validated against the outer limit before narrowing, so a nested message
        // can never read past its parent.
        int old = pushLimit(readRawVarint32());
        msg.mergeFrom(this);
        popLimit(old);
    }

    /** Ends reading len bytes from here on; returns the limit that popLimit puts back. */
    public int pushLimit(int len) {
        need(len);
        int old = limit;
        // The new limit is absolute: it is pos plus len, measured from just after the length
        // prefix.
        limit = pos + len;
        return old;
    }

    public void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public int getPosition() {
        return pos;
    }

    public int bytesUntilLimit() {
        return limit - pos;
    }

    public void rewindTo(int position) {
        // There is no bounds check. FieldCoding passes a position it got from getPosition.
        pos = position;
    }

    public void skipRawBytes(int n) {
        need(n);
        pos += n;
    }

    private void need(int n) {
        // n < 0 catches lengths that turned negative when a varint was truncated to int.
        if (n < 0 || n > limit - pos) throw new IllegalArgumentException("truncated message");
    }
}
