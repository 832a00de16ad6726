/*
 * Decodes and encodes one sample record: a kind code, a count, a weight and two repeated lists of
 * Block messages, using the same tag loop and append pattern as the profile message. clear sets
 * kind to 1 and points both lists at a shared empty array. mergeFrom appends each run of field-3
 * or field-5 blocks to the matching list. writeTo and getSerializedSize visit the fields in the
 * same order under matching conditions, and emptyArray supplies the zero-length array that other
 * messages use as their default.
 */
package app.model;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class SampleMessage extends MessageBase {
    /**
     * Created lazily by emptyArray; volatile, so a thread that sees it non-null also sees the
     * finished array.
     */
    public static volatile SampleMessage[] emptyCache;
    public int count;
    public Block[] labels;
    public int kind;
    public Block[] samples;
    public long weight;

    /**
     * Double-checked locking: the first check skips the shared Locks.lock once the array exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static SampleMessage[] emptyArray() {
        if (emptyCache == null) {
            synchronized (Locks.lock) {
                if (emptyCache == null) {
                    emptyCache = new SampleMessage[0];
                }
            }
        }
        return emptyCache;
    }

    public SampleMessage() {
        clear();
    }

    @Override
    public SampleMessage mergeFrom(InputReader stream) {
        while (true) {
            int tag = stream.readTag();
            if (tag == 0) {
                return this;
            }
            // Kind is kept only for 1 to 6 and 9 to 11; any other value, 0 included, is read and
            // dropped, leaving the kind already held.
            if (tag == 8) {
                int value = stream.readInt32();
                switch (value) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                        this.kind = value;
                    default:
                }
            } else if (tag == 16) {
                this.count = stream.readInt32();
            } else if (tag == 26) {
                // Tag 26 is field 3. The count covers this tag and the consecutive field-3 tags
                // after it, and every block but the last is followed by a readTag, so the outer
                // readTag resumes at the first tag after the run.
                int repeated = FieldCoding.getRepeatedFieldArrayLength(stream, 26);
                Block[] arr = this.samples;
                int base = arr == null ? 0 : arr.length;
                Block[] out = new Block[(repeated + base)];
                if (base != 0) {
                    System.arraycopy(arr, 0, out, 0, base);
                }
                while (base < out.length - 1) {
                    Block blockInfo = new Block();
                    out[base] = blockInfo;
                    stream.readMessage(blockInfo);
                    stream.readTag();
                    base++;
                }
                Block blockInfo2 = new Block();
                out[base] = blockInfo2;
                stream.readMessage(blockInfo2);
                this.samples = out;
            } else if (tag == 32) {
                this.weight = stream.readInt64();
            } else if (tag == 42) {
                // Same append pattern for field 5 into labels.
                int repeated2 = FieldCoding.getRepeatedFieldArrayLength(stream, 42);
                Block[] arr2 = this.labels;
                int base2 = arr2 == null ? 0 : arr2.length;
                Block[] out2 = new Block[(repeated2 + base2)];
                if (base2 != 0) {
                    System.arraycopy(arr2, 0, out2, 0, base2);
                }
                while (base2 < out2.length - 1) {
                    Block blockInfo3 = new Block();
                    out2[base2] = blockInfo3;
                    stream.readMessage(blockInfo3);
                    stream.readTag();
                    base2++;
                }
                Block blockInfo4 = new Block();
                out2[base2] = blockInfo4;
                stream.readMessage(blockInfo4);
                this.labels = out2;
            } else if (FieldCoding.skipField(stream, tag)) {
            } else {
                // skipField returned false for this tag, so parsing stops with what has been read.
                return this;
            }
        }
    }

    public SampleMessage clear() {
        // Kind defaults to 1 rather than 0, and mergeFrom does not accept 0 either.
        this.kind = 1;
        this.count = 0;
        this.samples = Block.emptyArray();
        this.weight = 0L;
        this.labels = Block.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Kind and count are written even at their defaults. Weight is written only when non-zero,
        // and null blocks in either list are skipped.
        output.writeInt32(1, this.kind);
        output.writeInt32(2, this.count);
        Block[] samples = this.samples;
        if (samples != null && samples.length > 0) {
            int i = 0;
            while (true) {
                Block[] current = this.samples;
                if (i >= current.length) {
                    break;
                }
                Block blockInfo = current[i];
                if (blockInfo != null) {
                    output.writeMessage(3, blockInfo);
                }
                i++;
            }
        }
        long weight = this.weight;
        if (weight != 0) {
            output.writeInt64(4, weight);
        }
        Block[] labels = this.labels;
        if (labels != null && labels.length > 0) {
            int index = 0;
            while (true) {
                Block[] current = this.labels;
                if (index >= current.length) {
                    break;
                }
                Block blockInfo2 = current[index];
                if (blockInfo2 != null) {
                    output.writeMessage(5, blockInfo2);
                }
                index++;
            }
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Mirrors writeTo field for field, so a condition changed there needs the same change
        // here.
        int size = super.getSerializedSize() + OutputWriter.computeInt32Size(1, this.kind) + OutputWriter.computeInt32Size(2, this.count);
        Block[] samples = this.samples;
        if (samples != null && samples.length > 0) {
            int i = 0;
            while (true) {
                Block[] current = this.samples;
                if (i >= current.length) {
                    break;
                }
                Block blockInfo = current[i];
                if (blockInfo != null) {
                    size += OutputWriter.computeMessageSize(3, blockInfo);
                }
                i++;
            }
        }
        long weight = this.weight;
        if (weight != 0) {
            size += OutputWriter.computeInt64Size(4, weight);
        }
        Block[] labels = this.labels;
        // With no labels the size is returned at once; otherwise the loop returns after every
        // label is counted.
        if (labels == null || labels.length <= 0) {
            return size;
        }
        int index = 0;
        while (true) {
            Block[] current = this.labels;
            if (index >= current.length) {
                return size;
            }
            Block blockInfo2 = current[index];
            if (blockInfo2 != null) {
                size += OutputWriter.computeMessageSize(5, blockInfo2);
            }
            index++;
        }
    }
}
