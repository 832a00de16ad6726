/*
 * Identifies a message by chat type, session id and message id string, mapped to tagged fields 1
 * to 3. mergeFrom overwrites fields as their tags arrive. writeTo emits all three, and
 * getSerializedSize totals the same three so its result matches the written bytes.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Entry extends MessageBase {

    public int chatType;
    public int sessionId;
    public String messageId;

    public Entry() {
        clear();
    }

    @Override
    public Entry mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 8) {
                // chatType accepts 0 to 5 only. Other values leave chatType unchanged.
                int value = input.readEnum();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        chatType = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 16) {
                // Tag 16 is field 2 as a varint and tag 26 is field 3, length-delimited, matching
                // the field numbers used in writeTo.
                sessionId = input.readInt32();
            } else if (tag == 26) {
                messageId = input.readString();
            } else {
                // An unrecognized tag is skipped. When skipField returns false the method returns
                // early, and the fields read before it stay set.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Entry clear() {
        chatType = 0;
        sessionId = 0;
        // messageId is reset to an empty string, not null, and that empty string is still written
        // by writeTo.
        messageId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // All three fields are always written, including an empty messageId and a zero sessionId.
        output.writeEnum(1, chatType);
        output.writeInt32(2, sessionId);
        output.writeString(3, messageId);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeEnumSize(1, chatType);
        size += OutputWriter.computeInt32Size(2, sessionId);
        size += OutputWriter.computeStringSize(3, messageId);
        return size;
    }

    /**
     * The new Entry starts from clear's defaults, and the bytes are merged over them.
     */
    public static Entry parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Entry(), data);
    }
}
