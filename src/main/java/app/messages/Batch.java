/*
 * Holds a list of SyncBundle entries plus a start time, chat type, session id and mode, and
 * converts them to and from a tagged binary stream. mergeFrom reads tags until a zero tag,
 * appending entries and overwriting the scalar fields. writeTo emits fields 1 to 5 in order, and
 * getSerializedSize must count exactly what writeTo emits. The constructor calls clear, so a new
 * Batch starts with an empty entries array and zero scalars.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Batch extends MessageBase {

    public SyncBundle[] entries;
    public long startTime;
    public int chatType;
    public int sessionId;
    public int mode;

    public Batch() {
        clear();
    }

    @Override
    public Batch mergeFrom(InputReader input) {
        while (true) {
            // Each tag packs the field number and wire type as field times eight plus type. So 10
            // is field 1, length-delimited, and 16, 24, 32 and 40 are fields 2 to 5 as varints.
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                // New entries are appended after any already held, so parsing twice adds to the
                // list. Example: two existing entries and a count of 3 give a five-slot array.
                // Slots 2 and 3 are read in the loop, each followed by readTag to consume the tag
                // before the next element. Slot 4 is read last without consuming a tag, so the
                // outer loop reads whatever follows.
                int repeated = FieldCoding.getRepeatedFieldArrayLength(input, 10);
                SyncBundle[] arr = entries;
                int base = arr == null ? 0 : arr.length;
                SyncBundle[] grown = new SyncBundle[base + repeated];
                if (base != 0) System.arraycopy(arr, 0, grown, 0, base);
                for (int i = base; i < grown.length - 1; i++) {
                    grown[i] = new SyncBundle();
                    input.readMessage(grown[i]);
                    input.readTag();
                }
                grown[grown.length - 1] = new SyncBundle();
                input.readMessage(grown[grown.length - 1]);
                entries = grown;
            } else if (tag == 16) {
                startTime = input.readInt64();
            } else if (tag == 24) {
                int value = input.readEnum();
                // Chat types outside 0 to 5 are ignored and chatType keeps its prior value.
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
            } else if (tag == 32) {
                sessionId = input.readInt32();
            } else if (tag == 40) {
                mode = input.readInt32();
            } else {
                // An unknown tag is skipped. If skipField returns false, parsing stops and the
                // fields already merged are kept.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Batch clear() {
        // entries is reset to SyncBundle's shared empty array, not null, so a later merge appends
        // starting from length zero.
        entries = SyncBundle.emptyArray();
        startTime = 0L;
        chatType = 0;
        sessionId = 0;
        mode = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Null slots in entries are not written, and getSerializedSize skips the same slots so the
        // two agree.
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                SyncBundle item = entries[i];
                if (item != null) {
                    output.writeMessage(1, item);
                }
            }
        }
        output.writeInt64(2, startTime);
        output.writeEnum(3, chatType);
        output.writeInt32(4, sessionId);
        output.writeInt32(5, mode);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                SyncBundle item = entries[i];
                if (item != null) {
                    size += OutputWriter.computeMessageSize(1, item);
                }
            }
        }
        size += OutputWriter.computeInt64Size(2, startTime);
        size += OutputWriter.computeEnumSize(3, chatType);
        size += OutputWriter.computeInt32Size(4, sessionId);
        size += OutputWriter.computeInt32Size(5, mode);
        return size;
    }

    public static Batch parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Batch(), data);
    }
}
