/*
 * Wire message with one int64 timestamp followed by seven strings, numbered 1 to 8 in declaration
 * order. mergeFrom sets each field from its tag, and writeTo writes all eight every time before
 * MessageBase's part. getSerializedSize sums the same eight in the same order, so the output
 * length and the computed size agree. parseFrom starts from a cleared instance, so fields absent
 * from the bytes stay 0 or empty.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The shared mail (eventType 4) that MailMessage shows and sends on. The field numbers are the
 * plug-in's wire format with the game; the tree holds no schema.
 */
public final class MailInfo extends MessageBase {

    public long timestamp;
    public String sender;
    public String subject;
    public String body;
    public String attachment;
    public String icon;
    public String recipient;
    public String extra;

    public MailInfo() {
        clear();
    }

    @Override
    public MailInfo mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Tag 8 is field 1 as a varint, 1 << 3 | 0. The string tags 18 to 66 step by 8, one
            // for each field from 2 to 8 with wire type 2; for example, 66 = 8 << 3 | 2.
            if (tag == 8) {
                timestamp = input.readInt64();
            } else if (tag == 18) {
                sender = input.readString();
            } else if (tag == 26) {
                subject = input.readString();
            } else if (tag == 34) {
                body = input.readString();
            } else if (tag == 42) {
                attachment = input.readString();
            } else if (tag == 50) {
                icon = input.readString();
            } else if (tag == 58) {
                recipient = input.readString();
            } else if (tag == 66) {
                extra = input.readString();
            } else {
                // An unrecognised tag is skipped; a false return from skipField stops the read and
                // returns what has been filled so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public MailInfo clear() {
        // These defaults are what parseFrom leaves for fields the bytes omit.
        timestamp = 0L;
        sender = "";
        subject = "";
        body = "";
        attachment = "";
        icon = "";
        recipient = "";
        extra = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // No field is left out for a zero or empty value, so every encoding carries all eight
        // tags. Keep the order in step with getSerializedSize when adding fields.
        output.writeInt64(1, timestamp);
        output.writeString(2, sender);
        output.writeString(3, subject);
        output.writeString(4, body);
        output.writeString(5, attachment);
        output.writeString(6, icon);
        output.writeString(7, recipient);
        output.writeString(8, extra);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeInt64Size(1, timestamp);
        size += OutputWriter.computeStringSize(2, sender);
        size += OutputWriter.computeStringSize(3, subject);
        size += OutputWriter.computeStringSize(4, body);
        size += OutputWriter.computeStringSize(5, attachment);
        size += OutputWriter.computeStringSize(6, icon);
        size += OutputWriter.computeStringSize(7, recipient);
        size += OutputWriter.computeStringSize(8, extra);
        return size;
    }

    public static MailInfo parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new MailInfo(), data);
    }
}
