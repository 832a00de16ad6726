/*
 * Protocol-buffer style message with an int field 1, kind, and a repeated ItemGroup field 2.
 * parseFrom hands a fresh instance and the bytes to MessageBase.mergeFrom. mergeFrom here reads
 * tags until tag 0 or a field it cannot skip. writeTo emits only non-default fields, and
 * getSerializedSize sums the same ones. reset sets kind to 0, points items at the shared empty
 * array and sets cachedSize to -1.
 */
package app.proto;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class ItemList extends MessageBase
{
    public int kind;
    public ItemGroup[] items;


    public ItemList()
    {
        reset();
    }

    public ItemList reset()
    {
        kind = 0;
        items = ItemGroup.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public ItemList mergeFrom(InputReader input)
    {
        while (true)
        {
            // tag = field number << 3 | wire type
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8:
                    int value = input.readInt32();
                    // Only known kinds are accepted, others are ignored
                    switch (value)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // A value outside 0 to 8 leaves kind unchanged, so an earlier accepted
                            // value survives.
                            kind = value;
                    }
                    break;
                // Tag 18 is field 2, a length-delimited ItemGroup.
                case 18:
                    int arrLen = FieldCoding.getRepeatedFieldArrayLength(input, 18);
                    ItemGroup[] arr = items;
                    int i = arr == null ? 0 : arr.length;
                    // New groups are appended after the ones already held: 1 existing group and
                    // arrLen 2 give 3 slots. Every read but the last consumes the following tag,
                    // so the last group is read separately.
                    ItemGroup[] copy = new ItemGroup[i + arrLen];
                    if (i != 0)
                    {
                        System.arraycopy(arr, 0, copy, 0, i);
                    }
                    while (i < copy.length - 1)
                    {
                        copy[i] = new ItemGroup();
                        input.readMessage(copy[i]);
                        input.readTag();
                        i++;
                    }
                    copy[i] = new ItemGroup();
                    input.readMessage(copy[i]);
                    items = copy;
                    break;
                default:
                    // When skipField returns false, parsing ends and the list keeps what was read
                    // so far.
                    if (!FieldCoding.skipField(input, tag))
                    {
                        return this;
                    }
            }
        }
    }

    @Override
    public void writeTo(OutputWriter writer) throws OutputWriter.WriteException
    {
        // A kind of 0 is the default and is omitted, so field 1 is absent from the output.
        if (kind != 0)
        {
            writer.writeInt32(1, kind);
        }
        // Null elements are skipped both here and in getSerializedSize, keeping the size equal
        // to the bytes written.
        if (items != null && items.length > 0)
        {
            for (int i=0; i<items.length; i++)
            {
                ItemGroup item = items[i];
                if (item != null)
                {
                    writer.writeMessage(2, item);
                }
            }
        }
        super.writeTo(writer);
    }

    @Override
    public int getSerializedSize()
    {
        int total = super.getSerializedSize();
        if (kind != 0)
        {
            total += OutputWriter.computeInt32Size(1, kind);
        }
        if (items != null && items.length > 0)
        {
            for (int i=0; i<items.length; i++)
            {
                ItemGroup item = items[i];
                if (item != null)
                {
                    total += OutputWriter.computeMessageSize(2, item);
                }
            }
        }
        return total;
    }

    public static ItemList parseFrom(byte[] data)
    {
        // A new ItemList starts from reset values, so no earlier data carries over as it can with
        // mergeFrom on an existing list.
        return MessageBase.mergeFrom(new ItemList(), data);
    }
}
