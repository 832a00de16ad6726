/*
 * Holds a string label and an integer count as tagged fields 1 and 2. mergeFrom overwrites each
 * field as its tag appears, so the last occurrence wins. writeTo always writes both, even an empty
 * label or a zero count.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Label extends MessageBase {

    public String label;
    public int count;

    public Label() {
        clear();
    }

    @Override
    public Label mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                label = input.readString();
            } else if (tag == 16) {
                count = input.readInt32();
            } else {
                // An unknown tag is skipped. A false result from skipField ends the loop and keeps
                // what was already read.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Label clear() {
        label = "";
        count = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, label);
        output.writeInt32(2, count);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        // Counts the same two fields that writeTo writes, so the size matches the output.
        size += OutputWriter.computeStringSize(1, label);
        size += OutputWriter.computeInt32Size(2, count);
        return size;
    }

    public static Label parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Label(), data);
    }
}
