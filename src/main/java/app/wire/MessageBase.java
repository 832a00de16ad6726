/*
 * Sets the contract for every message. mergeFrom reads fields from an InputReader.
 * getSerializedSize and writeTo must agree byte for byte, because toBytes allocates the array from
 * the first and checkFull then checks the second.
 */
package app.wire;

/**
 * Root of every wire message of the plug-in (app.messages, app.model, app.proto). A message reads
 * itself field by field in mergeFrom and writes itself in writeTo; the static helpers turn whole
 * messages into bytes and back. Unknown fields are skipped on read and not kept.
 */
public abstract class MessageBase {

    /**
     * Set to -1 by each message's clear(). Sizes are always computed afresh through
     * getSerializedSize(), because the messages override it and never fill this in.
     */
    protected int cachedSize = -1;

    /**
     * Nested messages depend on this stopping when readTag() returns 0 at the limit that
     * readMessage pushed.
     */
    public abstract MessageBase mergeFrom(InputReader input);

    /**
     * Writes nothing: the base holds no fields. Messages write theirs and then call this.
     */
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
    }

    /**
     * The encoded size in bytes: none here, as the base holds no fields. Messages add theirs.
     */
    public int getSerializedSize() {
        return 0;
    }

    /**
     * Reads data into msg and returns msg. Malformed data throws IllegalArgumentException.
     */
    public static <T extends MessageBase> T mergeFrom(T msg, byte[] data) {
        // The whole array is read, from offset 0 to its length.
        msg.mergeFrom(new InputReader(data, 0, data.length));
        return msg;
    }

    /**
     * Encodes msg into a new array of exactly its serialized size.
     */
    public static byte[] toBytes(MessageBase msg) {
        // The size is computed before writing, so nothing grows and no copy is made.
        byte[] out = new byte[msg.getSerializedSize()];
        OutputWriter writer = new OutputWriter(out);
        msg.writeTo(writer);
        // Throws WriteException if writeTo wrote fewer bytes than getSerializedSize promised.
        // Writing too many fails earlier, in writeByte.
        writer.checkFull();
        return out;
    }
}
