/*
 * Wire message with two strings and three int32 fields, numbered 1 to 5 in declaration order.
 * mergeFrom fills fields by tag, and writeTo writes all five every time, then MessageBase's part.
 * getSerializedSize sums the same five, so the output and the computed size stay in step.
 * parseFrom merges bytes into a fresh, cleared instance.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The shared general (eventType 8): icon URL (title), name (content), skin (count) and star level
 * (fps, else height). The field numbers are the plug-in's wire format with the game; the tree
 * holds no schema.
 */
public final class DeviceInfo extends MessageBase {

    public String title;
    public String content;
    public int count;
    public int fps;
    public int height;

    public DeviceInfo() {
        clear();
    }

    @Override
    public DeviceInfo mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                title = input.readString();
            } else if (tag == 18) {
                content = input.readString();
            } else if (tag == 24) {
                count = input.readInt32();
            } else if (tag == 32) {
                fps = input.readInt32();
            } else if (tag == 40) {
                height = input.readInt32();
            } else {
                // An unknown tag is skipped; if skipField returns false, parsing ends and the
                // fields read so far stay.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public DeviceInfo clear() {
        title = "";
        content = "";
        count = 0;
        fps = 0;
        height = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, title);
        output.writeString(2, content);
        // Every field is written, zero and empty values included. Adding a field means updating
        // mergeFrom, clear, writeTo and getSerializedSize together.
        output.writeInt32(3, count);
        output.writeInt32(4, fps);
        output.writeInt32(5, height);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeStringSize(1, title);
        size += OutputWriter.computeStringSize(2, content);
        size += OutputWriter.computeInt32Size(3, count);
        size += OutputWriter.computeInt32Size(4, fps);
        size += OutputWriter.computeInt32Size(5, height);
        return size;
    }

    public static DeviceInfo parseFrom(byte[] data) {
        // Starts from a cleared instance, so any field absent from data keeps its default of "" or
        // 0.
        return MessageBase.mergeFrom(new DeviceInfo(), data);
    }
}
