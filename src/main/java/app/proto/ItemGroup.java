/*
 * Protocol-buffer style message holding a repeated LabeledScore field 1, a bool field 2 and a
 * float field 3. mergeFrom reads tags until tag 0 or a field it cannot skip, appending parsed
 * entries to any already present. writeTo and getSerializedSize skip default values and null
 * entries under matching conditions. reset restores the defaults and sets cachedSize to -1.
 */
package app.proto;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class ItemGroup extends  MessageBase
{
    /**
     * One zero-length array is shared by all callers. The second null check under Locks.lock means
     * only one array is created, and volatile publishes it to other threads.
     */
    public static volatile ItemGroup[] cache;
    public static ItemGroup[] emptyArray()
    {
        if (cache == null)
        {
            synchronized (Locks.lock)
            {
                if (cache == null)
                {
                    cache = new ItemGroup[0];
                }
            }
        }
        return cache;
    }

    public LabeledScore[] entries;
    public boolean enabled;
    public float ratio;


    public ItemGroup()
    {
        reset();
    }

    public ItemGroup reset()
    {
        entries = LabeledScore.emptyArray();
        enabled = false;
        ratio = 0.0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public ItemGroup mergeFrom(InputReader input)
    {
        while (true)
        {
            // tag = field number << 3 | wire type
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2, a length-delimited embedded message.
                case 10:
                    int arrLen = FieldCoding.getRepeatedFieldArrayLength(input, 10);
                    LabeledScore[] arr = entries;
                    int i = arr == null ? 0 : arr.length;
                    // Example: with 2 existing entries and arrLen 3, copy has 5 slots. The loop
                    // fills slots 2 and 3, reading the next tag after each, and slot 4 is read
                    // without a tag so that the outer readTag sees whatever follows the run.
                    LabeledScore[] copy = new LabeledScore[i + arrLen];
                    if (i != 0)
                    {
                        System.arraycopy(arr, 0, copy, 0, i);
                    }
                    while (i < copy.length - 1)
                    {
                        copy[i] = new LabeledScore();
                        input.readMessage(copy[i]);
                        input.readTag();
                        i++;
                    }
                    copy[i] = new LabeledScore();
                    input.readMessage(copy[i]);
                    entries = copy;
                    break;
                // Tag 16 is field 2 as a varint, and tag 29 is field 3 as a fixed 32-bit value.
                case 16:
                    enabled = input.readBool();
                    break;
                case 29:
                    ratio = input.readFloat();
                    break;
                default:
                    // Unknown fields are skipped, and when skipField returns false, parsing stops
                    // and keeps what was read so far.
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
        // Fields are written in field-number order with null entries skipped, and
        // getSerializedSize mirrors each condition.
        if (entries != null && entries.length > 0)
        {
            for (int i=0; i<entries.length; i++)
            {
                LabeledScore score = entries[i];
                if (score != null)
                {
                    writer.writeMessage(1, score);
                }
            }
        }
        if (enabled)
        {
            writer.writeBool(2, enabled);
        }
        // Comparing bit patterns means -0.0 and NaN are written, while +0.0 is left out as the
        // default.
        if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0.0F))
        {
            writer.writeFloat(3, ratio);
        }
        super.writeTo(writer);
    }

    @Override
    public int getSerializedSize()
    {
        int total = super.getSerializedSize();
        if (entries != null && entries.length > 0)
        {
            for (int i=0; i<entries.length; i++)
            {
                LabeledScore score = entries[i];
                if (score != null)
                {
                    total += OutputWriter.computeMessageSize(1, score);
                }
            }
        }
        if (enabled)
        {
            total += OutputWriter.computeBoolSize(2, enabled);
        }
        if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0.0F))
        {
            total += OutputWriter.computeFloatSize(3, ratio);
        }
        return total;
    }
}
