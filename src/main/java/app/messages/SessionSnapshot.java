/*
 * Holds a list of Item messages sent as repeated field 1, and converts it to and from the wire
 * form. mergeFrom grows the items array once for each run of consecutive field-1 elements. writeTo
 * emits one length-delimited message per non-null entry, and getSerializedSize sums the same
 * entries. clear resets the list to Item's shared empty array, never to null.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * Holds only a repeated list of Item under field 1.
 */
public final class SessionSnapshot extends MessageBase {

    public Item[] items;

    public SessionSnapshot() {
        clear();
    }

    @Override
    public SessionSnapshot mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                // Parsed items are appended to existing ones. Each element except the last is
                // followed by readTag to consume the next element's tag. The tag after the last
                // element is left for the outer loop.
                int repeated = FieldCoding.getRepeatedFieldArrayLength(input, 10);
                // Worked example: with 2 items already held and a run of 3 consecutive field-1
                // elements, repeated is 3 and grown has 5 slots. Slots 0 and 1 are copied, and
                // slots 2 to 4 are read from the stream.
                Item[] arr = items;
                int base = arr == null ? 0 : arr.length;
                Item[] grown = new Item[base + repeated];
                if (base != 0) System.arraycopy(arr, 0, grown, 0, base);
                // The loop stops one short of the end, so in that example slot 4 is read by the
                // two lines after the loop.
                for (int i = base; i < grown.length - 1; i++) {
                    grown[i] = new Item();
                    input.readMessage(grown[i]);
                    input.readTag();
                }
                grown[grown.length - 1] = new Item();
                input.readMessage(grown[grown.length - 1]);
                // The new array replaces items only after every element has been read, so an
                // exception partway through the run leaves items unchanged.
                items = grown;
            } else {
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public SessionSnapshot clear() {
        items = Item.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Null entries are skipped, and the size computation skips the same ones.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                if (item != null) {
                    output.writeMessage(1, item);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                if (item != null) {
                    size += OutputWriter.computeMessageSize(1, item);
                }
            }
        }
        return size;
    }

    /**
     * Parses into a fresh instance, so no earlier items are kept.
     */
    public static SessionSnapshot parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new SessionSnapshot(), data);
    }
}
