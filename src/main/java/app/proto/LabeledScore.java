/*
 * Protocol-buffer style message pairing a string field 1 with a float field 2. mergeFrom
 * overwrites each field as its tag arrives and stops at tag 0 or when skipField returns false.
 * writeTo and getSerializedSize leave out fields still at their defaults. emptyArray hands out one
 * shared zero-length array for repeated fields of this type.
 */
package app.proto;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class LabeledScore extends MessageBase
{
    /**
     * The array is created once under Locks.lock with a second null check, and volatile lets other
     * threads see the finished array.
     */
    public static volatile LabeledScore[] cache;
    public static LabeledScore[] emptyArray()
    {
        if (cache == null)
        {
            synchronized (Locks.lock)
            {
                if (cache == null)
                {
                    cache = new LabeledScore[0];
                }
            }
        }
        return cache;
    }

    public String text;
    public float score;


    /**
     * Starts from the defaults that reset() sets: empty text and score 0.
     */
    public LabeledScore()
    {
        reset();
    }

    public LabeledScore reset()
    {
        text = "";
        score = 0.0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public LabeledScore mergeFrom(InputReader input)
    {
        while (true)
        {
            // tag = field number << 3 | wire type
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                // Tag 10 is field 1, a length-delimited string, and if it appears more than once
                // the last value wins.
                case 10:
                    text = input.readString();
                    break;
                // Tag 21 is field 2 with wire type 5, a fixed 32-bit float.
                case 21:
                    score = input.readFloat();
                    break;
                default:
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
        // Default values are not written, and getSerializedSize must keep the same conditions.
        // The bit comparison means -0.0 is written.
        if (!text.equals(""))
        {
            writer.writeString(1, text);
        }
        if (Float.floatToIntBits(score) != Float.floatToIntBits(0.0F))
        {
            writer.writeFloat(2, score);
        }
        super.writeTo(writer);
    }

    @Override
    public int getSerializedSize()
    {
        int total = super.getSerializedSize();
        if (!text.equals(""))
        {
            total += OutputWriter.computeStringSize(1, text);
        }
        if (Float.floatToIntBits(score) != Float.floatToIntBits(0.0F))
        {
            total += OutputWriter.computeFloatSize(2, score);
        }
        return total;
    }
}
