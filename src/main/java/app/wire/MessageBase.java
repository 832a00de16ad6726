package app.wire;

/**
 * Root of every wire message of the plug-in (app.messages, app.model, app.proto). A message reads
 * itself field by field in mergeFrom and writes itself in writeTo; the static helpers turn whole
 * messages into bytes and back. Unknown fields are skipped on read and not kept.
 */
public abstract class MessageBase {

    /**
     * Set to -1 by each message's clear(). Sizes are always computed afresh through
     * getSerializedSize(), because most messages override it and never fill this in.
     */
    protected int cachedSize = -1;

    public abstract MessageBase mergeFrom(InputReader input);

    /**
     * Writes nothing: the base holds no fields. Messages write theirs and then call this.
     */
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
    }

    /**
     * The encoded size in bytes. Messages either override this directly, or override
     * computeSerializedSize() or computeSize(), which this reaches in turn.
     */
    public int getSerializedSize() {
        return computeSerializedSize();
    }

    protected int computeSerializedSize() {
        return computeSize();
    }

    protected int computeSize() {
        return 0;
    }

    /**
     * Reads data into msg and returns msg. Malformed data throws IllegalArgumentException.
     */
    public static <T extends MessageBase> T mergeFrom(T msg, byte[] data) {
        msg.mergeFrom(new InputReader(data, 0, data.length));
        return msg;
    }

    public static <T extends MessageBase> T mergeFromBytes(T msg, byte[] data) {
        return mergeFrom(msg, data);
    }

    /**
     * Encodes msg into a new array of exactly its serialized size.
     */
    public static byte[] toBytes(MessageBase msg) {
        byte[] out = new byte[msg.getSerializedSize()];
        OutputWriter writer = new OutputWriter(out);
        msg.writeTo(writer);
        writer.checkFull();
        return out;
    }
}
