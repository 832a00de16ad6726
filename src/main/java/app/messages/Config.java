/*
 * Pairs an enum type and an index with an optional nested SyncBundle child, read from and written
 * to tagged fields 1 to 3. The child is written only when non-null, and getSerializedSize applies
 * the same null test so the counted size matches writeTo.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Config extends MessageBase {

    public int type;
    public SyncBundle child;
    public int index;

    public Config() {
        clear();
    }

    @Override
    public Config mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 8) {
                // type keeps its previous value when the enum read is outside 0 to 5.
                int value = input.readEnum();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        type = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 18) {
                // A repeated field 2 merges into the existing child instead of replacing it. Only
                // a null child, as after clear, gets a new SyncBundle.
                if (child == null) child = new SyncBundle();
                input.readMessage(child);
            } else if (tag == 24) {
                index = input.readInt32();
            } else {
                // When skipField returns false, parsing ends and the fields merged so far are
                // kept.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Config clear() {
        type = 0;
        child = null;
        index = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeEnum(1, type);
        if (child != null) {
            output.writeMessage(2, child);
        }
        output.writeInt32(3, index);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeEnumSize(1, type);
        if (child != null) {
            size += OutputWriter.computeMessageSize(2, child);
        }
        size += OutputWriter.computeInt32Size(3, index);
        return size;
    }

    public static Config parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Config(), data);
    }
}
