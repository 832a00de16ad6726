/*
 * Wire message with four fields, three int32 and one string, numbered 1 to 4 in declaration order.
 * mergeFrom sets fields by tag and skips unknown ones. writeTo always writes all four, then
 * MessageBase's part, and getSerializedSize counts the same four. parseFrom merges into a fresh,
 * cleared instance.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The shared equipment (eventType 6, or 10 when count is not 0). The field numbers are the plug-
 * in's wire format with the game; the tree holds no schema.
 */
public final class PageSummary extends MessageBase {

    public int count;
    public String description;
    public int level;
    public int fromAlliance;

    public PageSummary() {
        clear();
    }

    @Override
    public PageSummary mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Tags 8, 24 and 32 are varint fields 1, 3 and 4; tag 18 is field 2, length-delimited.
            if (tag == 8) {
                count = input.readInt32();
            } else if (tag == 18) {
                description = input.readString();
            } else if (tag == 24) {
                level = input.readInt32();
            } else if (tag == 32) {
                fromAlliance = input.readInt32();
            } else {
                // A false return from skipField ends parsing early and keeps the fields read so
                // far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public PageSummary clear() {
        count = 0;
        description = "";
        level = 0;
        fromAlliance = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // All four are written even when 0 or empty, so the encoding carries count 0 explicitly
        // instead of leaving it out.
        output.writeInt32(1, count);
        output.writeString(2, description);
        output.writeInt32(3, level);
        output.writeInt32(4, fromAlliance);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeInt32Size(1, count);
        size += OutputWriter.computeStringSize(2, description);
        size += OutputWriter.computeInt32Size(3, level);
        size += OutputWriter.computeInt32Size(4, fromAlliance);
        return size;
    }

    /**
     * Fields missing from data keep the cleared defaults of 0 and "".
     */
    public static PageSummary parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new PageSummary(), data);
    }
}
