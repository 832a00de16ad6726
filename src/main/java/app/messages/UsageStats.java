/*
 * Carries two strings for the wire. mergeFrom reads tag 10 into taskName and tag 18 into iconUrl
 * until tag 0, skipping other tags. writeTo and getSerializedSize handle the same fields, 1 and 2,
 * in that order. The constructor calls clear, so both strings start empty rather than null.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The shared fame task (eventType 7). The field numbers are the plug-in's wire format with the
 * game; the tree holds no schema.
 */
public final class UsageStats extends MessageBase {

    public String taskName;
    public String iconUrl;

    public UsageStats() {
        clear();
    }

    @Override
    public UsageStats mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                taskName = input.readString();
            } else if (tag == 18) {
                iconUrl = input.readString();
            } else {
                // A false from skipField ends reading with the fields read so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public UsageStats clear() {
        taskName = "";
        iconUrl = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, taskName);
        output.writeString(2, iconUrl);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeStringSize(1, taskName);
        size += OutputWriter.computeStringSize(2, iconUrl);
        return size;
    }

    /**
     * Parses into a fresh instance, so a field missing from data stays empty.
     */
    public static UsageStats parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new UsageStats(), data);
    }
}
