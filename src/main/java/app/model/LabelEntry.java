/*
 * Holds one entry of three fields and converts it to and from the wire form. mergeFrom reads
 * tagged fields until tag 0. writeTo and getSerializedSize emit and measure the same three fields
 * in field order. The constructor calls clear, so label starts empty rather than null. emptyArray
 * shares one zero-length array for list fields.
 */
package app.model;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * One bubble skin of a profile (ProfileMessage.entries): its name, whether it is worn (count 1)
 * and when it expires, in seconds. The field numbers (1 label, 2 count, 3 expireTime) are the
 * plug-in's wire format with the game; the tree holds no schema for them.
 */
public final class LabelEntry extends MessageBase {
    /**
     * Set once by emptyArray under Locks.lock. Being volatile, it makes the array seen outside the
     * lock fully built.
     */
    public static volatile LabelEntry[] emptyCache;
    public String label;
    public int count;
    public long expireTime;

    public static LabelEntry[] emptyArray() {
        if (emptyCache == null) {
            synchronized (Locks.lock) {
                if (emptyCache == null) {
                    emptyCache = new LabelEntry[0];
                }
            }
        }
        return emptyCache;
    }

    public LabelEntry() {
        clear();
    }

    public LabelEntry clear() {
        this.label = "";
        this.count = 0;
        this.expireTime = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public LabelEntry mergeFrom(InputReader stream) {
        while (true) {
            int tag = stream.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                this.label = stream.readString();
            } else if (tag == 16) {
                this.count = stream.readInt32();
            } else if (tag == 24) {
                this.expireTime = stream.readInt64();
            } else if (!FieldCoding.skipField(stream, tag)) {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, this.label);
        output.writeInt32(2, this.count);
        output.writeInt64(3, this.expireTime);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Sums the same three fields that writeTo writes, so the two methods must change together.
        return super.getSerializedSize() + OutputWriter.computeStringSize(1, this.label) + OutputWriter.computeInt32Size(2, this.count)
                + OutputWriter.computeInt64Size(3, this.expireTime);
    }
}
