/*
 * Carries a map coordinate of six ints and a map name, and converts it to and from the wire form.
 * mergeFrom reads tagged fields until tag 0, and writeTo and getSerializedSize handle fields 1 to
 * 7 in order. parseFrom decodes a byte array into a fresh instance, whose absent fields keep the
 * values clear gave them.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The shared map coordinate (eventType 5). The field numbers are the plug-in's wire format with
 * the game; the tree holds no schema.
 */
public final class SessionEvent extends MessageBase {

    public int x;
    public int y;
    public String mapName;
    public int level;
    public int sourceId;
    public int type;
    public int status;

    public SessionEvent() {
        clear();
    }

    @Override
    public SessionEvent mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // A tag is the field number times eight plus the wire type. 8 is field 1 as a varint,
            // 26 is field 3 (3*8+2) as a length-delimited string, and 56 is field 7 as a varint.
            if (tag == 8) {
                x = input.readInt32();
            } else if (tag == 16) {
                y = input.readInt32();
            } else if (tag == 26) {
                mapName = input.readString();
            } else if (tag == 32) {
                level = input.readInt32();
            } else if (tag == 40) {
                sourceId = input.readInt32();
            } else if (tag == 48) {
                type = input.readInt32();
            } else if (tag == 56) {
                status = input.readInt32();
            } else {
                // Unknown tags are skipped. A false from skipField stops reading with the fields
                // read so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public SessionEvent clear() {
        x = 0;
        y = 0;
        // mapName starts as an empty string, so a fresh instance carries no null.
        mapName = "";
        level = 0;
        sourceId = 0;
        type = 0;
        status = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeInt32(1, x);
        output.writeInt32(2, y);
        output.writeString(3, mapName);
        output.writeInt32(4, level);
        output.writeInt32(5, sourceId);
        output.writeInt32(6, type);
        output.writeInt32(7, status);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Adds the same seven fields as writeTo, so a change to one method must be made in the
        // other too.
        int size = super.getSerializedSize();
        size += OutputWriter.computeInt32Size(1, x);
        size += OutputWriter.computeInt32Size(2, y);
        size += OutputWriter.computeStringSize(3, mapName);
        size += OutputWriter.computeInt32Size(4, level);
        size += OutputWriter.computeInt32Size(5, sourceId);
        size += OutputWriter.computeInt32Size(6, type);
        size += OutputWriter.computeInt32Size(7, status);
        return size;
    }

    public static SessionEvent parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new SessionEvent(), data);
    }
}
