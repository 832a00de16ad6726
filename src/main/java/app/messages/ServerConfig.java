/*
 * Reads and writes the four photo fields as tagged protocol-buffer fields. mergeFrom decodes tag
 * by tag until the end tag 0. writeTo and getSerializedSize emit and measure the same four fields
 * in the same numbered order. The constructor calls clear, so both strings start empty rather than
 * null and both ints start at zero.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The photo payload (eventType 3): the image URL (title), the photo width and height as
 * ChatDialogBase passes them, and host, which the manager clears. The field numbers
 * are the plug-in's wire format with the game; the tree holds no schema.
 */
public final class ServerConfig extends MessageBase {

    public String title;
    public String host;
    public int width;
    public int height;

    public ServerConfig() {
        clear();
    }

    @Override
    public ServerConfig mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Each tag is the field number times eight plus the wire type. 10 is field 1 with type
            // 2 (a length-delimited string), and 24 is field 3 with type 0 (a varint).
            if (tag == 10) {
                title = input.readString();
            } else if (tag == 18) {
                host = input.readString();
            } else if (tag == 24) {
                width = input.readInt32();
            } else if (tag == 32) {
                height = input.readInt32();
            } else {
                // Unknown tags are skipped. When skipField returns false, reading stops early and
                // keeps the fields read so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public ServerConfig clear() {
        title = "";
        host = "";
        width = 0;
        height = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, title);
        output.writeString(2, host);
        output.writeInt32(3, width);
        output.writeInt32(4, height);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        // Counts the same fields as writeTo in the same order, so a field added to one method must
        // be added to the other.
        size += OutputWriter.computeStringSize(1, title);
        size += OutputWriter.computeStringSize(2, host);
        size += OutputWriter.computeInt32Size(3, width);
        size += OutputWriter.computeInt32Size(4, height);
        return size;
    }
}
