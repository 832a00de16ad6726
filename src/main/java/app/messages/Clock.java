/*
 * Carries width, timestamp, height, mode and depth, and reads and writes them as tagged fields 1
 * to 5. mergeFrom overwrites each field as its tag arrives, so the last occurrence wins. writeTo
 * always emits all five, even when zero, and getSerializedSize adds up the same five fields.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Clock extends MessageBase {

    public int width;
    public long timestamp;
    public int height;
    public int mode;
    public int depth;

    public Clock() {
        clear();
    }

    @Override
    public Clock mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 8) {
                width = input.readInt32();
            } else if (tag == 16) {
                timestamp = input.readInt64();
            } else if (tag == 24) {
                height = input.readInt32();
            } else if (tag == 32) {
                // mode takes only 0 to 5. Any other enum value is read and discarded, leaving mode
                // as it was, for instance 0 right after clear.
                int value = input.readEnum();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        mode = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 40) {
                depth = input.readInt32();
            } else {
                // Unknown fields are skipped. A false result from skipField ends parsing early and
                // keeps the fields set so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Clock clear() {
        width = 0;
        timestamp = 0L;
        height = 0;
        mode = 0;
        depth = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Every field is written unconditionally, so even a freshly cleared Clock produces all
        // five fields.
        output.writeInt32(1, width);
        output.writeInt64(2, timestamp);
        output.writeInt32(3, height);
        output.writeEnum(4, mode);
        output.writeInt32(5, depth);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeInt32Size(1, width);
        size += OutputWriter.computeInt64Size(2, timestamp);
        size += OutputWriter.computeInt32Size(3, height);
        size += OutputWriter.computeEnumSize(4, mode);
        size += OutputWriter.computeInt32Size(5, depth);
        return size;
    }
}
