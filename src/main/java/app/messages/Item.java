/*
 * Describes an entry with a kind, a list of SyncBundle children, a latest time, an optional
 * ProfileMessage payload, a session id and an unread count, stored as tagged fields 1 to 6.
 * mergeFrom appends children and merges the payload into any existing one, while scalar fields are
 * overwritten. writeTo leaves out null children, a null payload and a zero unread count.
 * getSerializedSize applies the same tests so its size matches the bytes written. emptyArray hands
 * out one shared zero-length Item array.
 */
package app.messages;

import app.model.ProfileMessage;
import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Item extends MessageBase {

    /**
     * Shared zero-length array, created on first use. It is volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    public static volatile Item[] emptyCache;

    public int kind;
    public SyncBundle[] children;
    public long latestTime;
    public ProfileMessage payload;
    public int sessionId;
    public int unreadCount;

    public Item() {
        clear();
    }

    public static Item[] emptyArray() {
        // The array is checked once without the lock and again inside it. Concurrent first calls
        // therefore create it only once, and later calls skip locking entirely.
        if (emptyCache == null) {
            synchronized (Locks.lock) {
                if (emptyCache == null) {
                    emptyCache = new Item[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    public Item mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 8) {
                // kind keeps its old value for enum values outside 0 to 5.
                int value = input.readEnum();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        kind = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 18) {
                // Children parsed here are appended after existing ones. Example: with one child
                // held and a count of 2, the array grows to three. Slot 1 is read, then readTag
                // consumes the tag before the next child. Slot 2 is read last, which leaves the
                // following tag for the outer loop.
                int repeated = FieldCoding.getRepeatedFieldArrayLength(input, 18);
                SyncBundle[] arr = children;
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
                children = grown;
            } else if (tag == 24) {
                latestTime = input.readInt64();
            } else if (tag == 34) {
                // A repeated field 4 merges into the same payload object. A new ProfileMessage is
                // created only when payload is null.
                if (payload == null) payload = new ProfileMessage();
                input.readMessage(payload);
            } else if (tag == 40) {
                sessionId = input.readInt32();
            } else if (tag == 48) {
                unreadCount = input.readInt32();
            } else {
                // If skipField returns false, parsing stops and the fields already merged are
                // kept.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Item clear() {
        kind = 0;
        // children is reset to SyncBundle's shared empty array, not null, so appending in
        // mergeFrom starts from length zero.
        children = SyncBundle.emptyArray();
        latestTime = 0L;
        payload = null;
        sessionId = 0;
        unreadCount = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeEnum(1, kind);
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                SyncBundle item = children[i];
                if (item != null) {
                    output.writeMessage(2, item);
                }
            }
        }
        output.writeInt64(3, latestTime);
        if (payload != null) {
            output.writeMessage(4, payload);
        }
        output.writeInt32(5, sessionId);
        // unreadCount is left out when zero, while sessionId is always written. getSerializedSize
        // applies the same test.
        if (unreadCount != 0) {
            output.writeInt32(6, unreadCount);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeEnumSize(1, kind);
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                SyncBundle item = children[i];
                if (item != null) {
                    size += OutputWriter.computeMessageSize(2, item);
                }
            }
        }
        size += OutputWriter.computeInt64Size(3, latestTime);
        if (payload != null) {
            size += OutputWriter.computeMessageSize(4, payload);
        }
        size += OutputWriter.computeInt32Size(5, sessionId);
        if (unreadCount != 0) {
            size += OutputWriter.computeInt32Size(6, unreadCount);
        }
        return size;
    }
}
