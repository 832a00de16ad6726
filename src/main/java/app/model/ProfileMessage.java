/*
 * Holds one profile record as public fields and moves it to and from the protobuf-style wire
 * format through the app.wire reader and writer. mergeFrom reads tags until the input ends. It
 * stores scalars, merges into the nested meta message, appends to the frames, entries and indexes
 * arrays, and skips tags it does not know. clear puts every field back to its default and is run
 * by the constructor. writeTo and getSerializedSize walk the fields in the same order under the
 * same presence rules, so the size one reports matches the bytes the other emits, and parseFrom is
 * the entry point for a whole byte array.
 */
package app.model;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * All fields are public and mutable, so callers set them directly before writeTo and read them
 * after mergeFrom. mergeFrom checks no values except the ranges for phase, level and tier.
 */
public final class ProfileMessage extends MessageBase {
    public int baseIndex;
    public int bias;
    public int cells;
    public int columns;
    public long duration;
    /**
     * Field 30; each occurrence read appends one LabelEntry, and null slots are left out when
     * writing.
     */
    public LabelEntry[] entries;
    public int flags;
    public int gain;
    public int gaps;
    public long seed;
    public int height;
    /**
     * Field 39; mergeFrom accepts it both packed (tag 314) and as one value per tag (tag 312), but
     * writeTo always writes one value per tag.
     */
    public int[] indexes;
    /**
     * Field 19; stays null until the field is read or set, and it is written only when non-null.
     */
    public ValueInfo meta;
    public int offset;
    /**
     * Field 15; mergeFrom keeps only values 0 to 45.
     */
    public int phase;
    public int ratio;
    public int rows;
    public int slots;
    public int spans;
    public long stamp;
    public int stepIndex;
    public int avatarFrame;
    public int width;
    public int depth;
    public int mode;
    /**
     * Field 20; mergeFrom keeps only values 0 to 7.
     */
    public int level;
    public int scale;
    /**
     * Field 24; mergeFrom keeps only values 0 to 20.
     */
    public int tier;
    /**
     * Field 25; grows by one SampleMessage for each occurrence read.
     */
    public SampleMessage[] frames;
    public int lanes;
    /**
     * Together with sequence and name (fields 1 to 3), written even when it holds its default.
     */
    public int uid;
    public int sequence;
    public String name;
    public int limit;
    public int startIndex;
    public String locale;
    public String author;
    public String avatar;
    public int maxDepth;

    /**
     * Starting from clear() gives a new message the same defaults as a reset one, including height
     * -1 and non-null empty strings and arrays.
     */
    public ProfileMessage() {
        clear();
    }

    @Override
    public ProfileMessage mergeFrom(InputReader stream) {
        // Each tag is the field number times 8 plus the wire type: 26 is field 3 with wire type 2
        // (length-delimited) and 8 is field 1 as a varint. A later occurrence of a scalar field
        // overwrites the earlier one.
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                // A zero tag marks the end of the input.
                case 0:
                    return this;
                case 8:
                    // Fields 1, 10, 13, 14 and 16 are zigzag sint32, so -1 travels as 1 and fits
                    // in one byte. Reading or writing them with the plain Int32 calls would change
                    // their values, which is why writeTo and getSerializedSize use the SInt32 variants
                    // for the same fields.
                    this.uid = stream.readSInt32();
                    break;
                case 16:
                    this.sequence = stream.readInt32();
                    break;
                case 26:
                    this.name = stream.readString();
                    break;
                case 32:
                    this.width = stream.readInt32();
                    break;
                case 40:
                    this.height = stream.readInt32();
                    break;
                case 48:
                    this.depth = stream.readInt32();
                    break;
                case 56:
                    this.flags = stream.readInt32();
                    break;
                case 64:
                    this.offset = stream.readInt32();
                    break;
                case 72:
                    this.limit = stream.readInt32();
                    break;
                case 80:
                    this.startIndex = stream.readSInt32();
                    break;
                case 90:
                    this.locale = stream.readString();
                    break;
                case 96:
                    this.mode = stream.readInt32();
                    break;
                case 104:
                    this.baseIndex = stream.readSInt32();
                    break;
                case 112:
                    this.stepIndex = stream.readSInt32();
                    break;
                case 120:
                    // A value outside 0 to 45 is read and dropped, so the phase already held stays
                    // in place.
                    int value = stream.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            this.phase = value;
                            break;
                        default:
                            break;
                    }
                    break;
                // Tag 128 is field 16 as a zigzag varint, the first tag here that needs two varint
                // bytes.
                case 128:
                    this.ratio = stream.readSInt32();
                    break;
                case 144:
                    this.seed = stream.readInt64();
                    break;
                case 154:
                    // An existing meta is reused, so a second field-19 occurrence merges into the
                    // first instead of replacing it.
                    if (this.meta == null) {
                        this.meta = new ValueInfo();
                    }
                    stream.readMessage(this.meta);
                    break;
                case 160:
                    // Level is kept only for 0 to 7; any other value is read and dropped.
                    int value2 = stream.readInt32();
                    switch (value2) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            this.level = value2;
                            break;
                        default:
                            break;
                    }
                    break;
                case 170:
                    this.author = stream.readString();
                    break;
                case 178:
                    this.avatar = stream.readString();
                    break;
                case 184:
                    this.scale = stream.readInt32();
                    break;
                case 192:
                    // Tier is kept only for 0 to 20; any other value is read and dropped.
                    int value3 = stream.readInt32();
                    switch (value3) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            this.tier = value3;
                            break;
                        default:
                            break;
                    }
                    break;
                case 202:
                    // The count covers the field-25 tag just read plus the consecutive field-25
                    // tags after it. New frames are appended after any already held, not put in
                    // place of them.
                    int repeated = FieldCoding.getRepeatedFieldArrayLength(stream, 202);
                    SampleMessage[] arr = this.frames;
                    int base = arr == null ? 0 : arr.length;
                    SampleMessage[] out = new SampleMessage[(repeated + base)];
                    if (base != 0) {
                        System.arraycopy(arr, 0, out, 0, base);
                    }
                    // Every element but the last is followed by a readTag that consumes the next
                    // field-25 tag. The last one is read without it, so the outer loop's readTag
                    // picks up whatever tag follows the run. Example: with 2 frames held and a run
                    // of 3 on the wire, the array has 5 slots, the loop fills slots 2 and 3, and
                    // the final read fills slot 4.
                    while (base < out.length - 1) {
                        SampleMessage sampleMessage = new SampleMessage();
                        out[base] = sampleMessage;
                        stream.readMessage(sampleMessage);
                        stream.readTag();
                        base++;
                    }
                    SampleMessage sampleMessage2 = new SampleMessage();
                    out[base] = sampleMessage2;
                    stream.readMessage(sampleMessage2);
                    this.frames = out;
                    break;
                case 208:
                    this.lanes = stream.readInt32();
                    break;
                case 216:
                    this.bias = stream.readInt32();
                    break;
                case 224:
                    this.gain = stream.readInt32();
                    break;
                case 232:
                    this.duration = stream.readInt64();
                    break;
                case 242:
                    // Same append pattern as frames, for field 30 into entries.
                    int repeated2 = FieldCoding.getRepeatedFieldArrayLength(stream, 242);
                    LabelEntry[] arr2 = this.entries;
                    int base2 = arr2 == null ? 0 : arr2.length;
                    LabelEntry[] out2 = new LabelEntry[(repeated2 + base2)];
                    if (base2 != 0) {
                        System.arraycopy(arr2, 0, out2, 0, base2);
                    }
                    while (base2 < out2.length - 1) {
                        LabelEntry entryInfo = new LabelEntry();
                        out2[base2] = entryInfo;
                        stream.readMessage(entryInfo);
                        stream.readTag();
                        base2++;
                    }
                    LabelEntry entryInfo2 = new LabelEntry();
                    out2[base2] = entryInfo2;
                    stream.readMessage(entryInfo2);
                    this.entries = out2;
                    break;
                case 248:
                    this.slots = stream.readInt32();
                    break;
                case 256:
                    this.cells = stream.readInt32();
                    break;
                case 264:
                    this.stamp = stream.readInt64();
                    break;
                case 272:
                    this.rows = stream.readInt32();
                    break;
                case 280:
                    this.columns = stream.readInt32();
                    break;
                case 288:
                    this.avatarFrame = stream.readInt32();
                    break;
                case 296:
                    this.spans = stream.readInt32();
                    break;
                case 304:
                    this.gaps = stream.readInt32();
                    break;
                case 312:
                    // Tag 312 is field 39 with one varint per tag. Values are appended to indexes
                    // with the same run-counting pattern used for the message arrays.
                    int repeated3 = FieldCoding.getRepeatedFieldArrayLength(stream, 312);
                    int[] arr3 = this.indexes;
                    int base3 = arr3 == null ? 0 : arr3.length;
                    int[] out3 = new int[(repeated3 + base3)];
                    if (base3 != 0) {
                        System.arraycopy(arr3, 0, out3, 0, base3);
                    }
                    while (base3 < out3.length - 1) {
                        out3[base3] = stream.readInt32();
                        stream.readTag();
                        base3++;
                    }
                    // The last value of the run is read without a following readTag, so the outer
                    // loop reads the next tag itself.
                    out3[base3] = stream.readInt32();
                    this.indexes = out3;
                    break;
                case 314:
                    // packed form: count the values first, then rewind and read them
                    int limit2 = stream.pushLimit(stream.readRawVarint32());
                    int startPos = stream.getPosition();
                    int count = 0;
                    // The values have to be decoded to count them, because varints differ in
                    // length and the byte length alone does not give the number of values.
                    while (stream.bytesUntilLimit() > 0) {
                        stream.readInt32();
                        count++;
                    }
                    // Going back to the first value byte lets the same values be read a second
                    // time into the new array.
                    stream.rewindTo(startPos);
                    int[] arr4 = this.indexes;
                    int base4 = arr4 == null ? 0 : arr4.length;
                    // Packed values are appended as well, so packed and unpacked runs of field 39
                    // in one input end up joined in wire order.
                    int[] out4 = new int[(count + base4)];
                    if (base4 != 0) {
                        System.arraycopy(arr4, 0, out4, 0, base4);
                    }
                    while (base4 < out4.length) {
                        out4[base4] = stream.readInt32();
                        base4++;
                    }
                    this.indexes = out4;
                    stream.popLimit(limit2);
                    break;
                case 320:
                    this.maxDepth = stream.readInt32();
                    break;
                default:
                    // A tag with no case goes to skipField; if it returns false, parsing stops and
                    // the message read so far is returned.
                    if (FieldCoding.skipField(stream, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Height resets to -1, not 0. writeTo and getSerializedSize treat -1 as absent, so a height of 0 is
     * a real value that gets written.
     */
    public ProfileMessage clear() {
        this.uid = 0;
        this.sequence = 0;
        this.name = "";
        this.width = 0;
        this.height = -1;
        this.depth = 0;
        this.flags = 0;
        this.offset = 0;
        this.limit = 0;
        this.startIndex = 0;
        this.locale = "";
        this.mode = 0;
        this.baseIndex = 0;
        this.stepIndex = 0;
        this.phase = 0;
        this.ratio = 0;
        this.seed = 0L;
        this.meta = null;
        this.level = 0;
        this.author = "";
        this.avatar = "";
        this.scale = 0;
        this.tier = 0;
        // Repeated fields get shared empty arrays rather than null, so mergeFrom appends to a
        // zero-length array and writeTo finds nothing to write.
        this.frames = SampleMessage.emptyArray();
        this.lanes = 0;
        this.bias = 0;
        this.gain = 0;
        this.duration = 0L;
        this.entries = LabelEntry.emptyArray();
        this.slots = 0;
        this.cells = 0;
        this.stamp = 0L;
        this.rows = 0;
        this.columns = 0;
        this.avatarFrame = 0;
        this.spans = 0;
        this.gaps = 0;
        this.indexes = FieldCoding.EMPTY_INTS;
        this.maxDepth = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Fields 1 to 3 are written unconditionally, so even a cleared message emits uid 0,
        // sequence 0 and an empty name. Every later scalar is left out when it equals its default.
        output.writeSInt32(1, this.uid);
        output.writeInt32(2, this.sequence);
        output.writeString(3, this.name);
        int width = this.width;
        if (width != 0) {
            output.writeInt32(4, width);
        }
        int height = this.height;
        if (height != -1) {
            output.writeInt32(5, height);
        }
        int depth = this.depth;
        if (depth != 0) {
            output.writeInt32(6, depth);
        }
        int flags = this.flags;
        if (flags != 0) {
            output.writeInt32(7, flags);
        }
        int offset = this.offset;
        if (offset != 0) {
            output.writeInt32(8, offset);
        }
        int limit = this.limit;
        if (limit != 0) {
            output.writeInt32(9, limit);
        }
        int startIndex = this.startIndex;
        if (startIndex != 0) {
            output.writeSInt32(10, startIndex);
        }
        // Locale, author and avatar must be non-null here because equals is called on them; clear
        // sets them to empty strings.
        if (!this.locale.equals("")) {
            output.writeString(11, this.locale);
        }
        int mode = this.mode;
        if (mode != 0) {
            output.writeInt32(12, mode);
        }
        int baseIndex = this.baseIndex;
        if (baseIndex != 0) {
            output.writeSInt32(13, baseIndex);
        }
        int stepIndex = this.stepIndex;
        if (stepIndex != 0) {
            output.writeSInt32(14, stepIndex);
        }
        int phase = this.phase;
        if (phase != 0) {
            output.writeInt32(15, phase);
        }
        int ratio = this.ratio;
        if (ratio != 0) {
            output.writeSInt32(16, ratio);
        }
        long seed = this.seed;
        if (seed != 0) {
            output.writeInt64(18, seed);
        }
        ValueInfo valueInfo = this.meta;
        if (valueInfo != null) {
            output.writeMessage(19, valueInfo);
        }
        int level = this.level;
        if (level != 0) {
            output.writeInt32(20, level);
        }
        if (!this.author.equals("")) {
            output.writeString(21, this.author);
        }
        if (!this.avatar.equals("")) {
            output.writeString(22, this.avatar);
        }
        int scale = this.scale;
        if (scale != 0) {
            output.writeInt32(23, scale);
        }
        int tier = this.tier;
        if (tier != 0) {
            output.writeInt32(24, tier);
        }
        // Null elements are skipped, both here and in getSerializedSize.
        SampleMessage[] frames = this.frames;
        if (frames != null && frames.length > 0) {
            int index = 0;
            while (true) {
                SampleMessage[] current = this.frames;
                if (index >= current.length) {
                    break;
                }
                SampleMessage sampleMessage = current[index];
                if (sampleMessage != null) {
                    output.writeMessage(25, sampleMessage);
                }
                index++;
            }
        }
        int lanes = this.lanes;
        if (lanes != 0) {
            output.writeInt32(26, lanes);
        }
        int bias = this.bias;
        if (bias != 0) {
            output.writeInt32(27, bias);
        }
        int gain = this.gain;
        if (gain != 0) {
            output.writeInt32(28, gain);
        }
        long duration = this.duration;
        if (duration != 0) {
            output.writeInt64(29, duration);
        }
        LabelEntry[] entries = this.entries;
        if (entries != null && entries.length > 0) {
            int index = 0;
            while (true) {
                LabelEntry[] current = this.entries;
                if (index >= current.length) {
                    break;
                }
                LabelEntry entryInfo = current[index];
                if (entryInfo != null) {
                    output.writeMessage(30, entryInfo);
                }
                index++;
            }
        }
        int slots = this.slots;
        if (slots != 0) {
            output.writeInt32(31, slots);
        }
        int cells = this.cells;
        if (cells != 0) {
            output.writeInt32(32, cells);
        }
        long stamp = this.stamp;
        if (stamp != 0) {
            output.writeInt64(33, stamp);
        }
        int rows = this.rows;
        if (rows != 0) {
            output.writeInt32(34, rows);
        }
        int columns = this.columns;
        if (columns != 0) {
            output.writeInt32(35, columns);
        }
        int avatarFrame = this.avatarFrame;
        if (avatarFrame != 0) {
            output.writeInt32(36, avatarFrame);
        }
        int spans = this.spans;
        if (spans != 0) {
            output.writeInt32(37, spans);
        }
        int gaps = this.gaps;
        if (gaps != 0) {
            output.writeInt32(38, gaps);
        }
        // Indexes go out one field-39 tag per value, which is the layout the per-element tag bytes
        // in getSerializedSize count.
        int[] indexes = this.indexes;
        if (indexes != null && indexes.length > 0) {
            int index = 0;
            while (true) {
                int[] current = this.indexes;
                if (index >= current.length) {
                    break;
                }
                output.writeInt32(39, current[index]);
                index++;
            }
        }
        int maxDepth = this.maxDepth;
        if (maxDepth != 0) {
            output.writeInt32(40, maxDepth);
        }
        // Output from the base class follows all of this message's own fields.
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Starts from the base class's size plus the three fields writeTo always emits, then adds
        // each optional field under the same condition writeTo uses. A condition changed in one
        // method has to change in the other, or the reported size won't match the bytes written.
        int size = super.getSerializedSize() + OutputWriter.computeSInt32Size(1, this.uid) + OutputWriter.computeInt32Size(2, this.sequence) + OutputWriter.computeStringSize(3, this.name);
        int width = this.width;
        if (width != 0) {
            size += OutputWriter.computeInt32Size(4, width);
        }
        int height = this.height;
        // Height counts whenever it is not -1, including 0, matching writeTo.
        if (height != -1) {
            size += OutputWriter.computeInt32Size(5, height);
        }
        int depth = this.depth;
        if (depth != 0) {
            size += OutputWriter.computeInt32Size(6, depth);
        }
        int flags = this.flags;
        if (flags != 0) {
            size += OutputWriter.computeInt32Size(7, flags);
        }
        int offset = this.offset;
        if (offset != 0) {
            size += OutputWriter.computeInt32Size(8, offset);
        }
        int limit = this.limit;
        if (limit != 0) {
            size += OutputWriter.computeInt32Size(9, limit);
        }
        int startIndex = this.startIndex;
        // startIndex, baseIndex, stepIndex and ratio are sized with the zigzag calculation to
        // match how writeTo encodes them.
        if (startIndex != 0) {
            size += OutputWriter.computeSInt32Size(10, startIndex);
        }
        if (!this.locale.equals("")) {
            size += OutputWriter.computeStringSize(11, this.locale);
        }
        int mode = this.mode;
        if (mode != 0) {
            size += OutputWriter.computeInt32Size(12, mode);
        }
        int baseIndex = this.baseIndex;
        if (baseIndex != 0) {
            size += OutputWriter.computeSInt32Size(13, baseIndex);
        }
        int stepIndex = this.stepIndex;
        if (stepIndex != 0) {
            size += OutputWriter.computeSInt32Size(14, stepIndex);
        }
        int phase = this.phase;
        if (phase != 0) {
            size += OutputWriter.computeInt32Size(15, phase);
        }
        int ratio = this.ratio;
        if (ratio != 0) {
            size += OutputWriter.computeSInt32Size(16, ratio);
        }
        long seed = this.seed;
        if (seed != 0) {
            size += OutputWriter.computeInt64Size(18, seed);
        }
        ValueInfo valueInfo = this.meta;
        if (valueInfo != null) {
            size += OutputWriter.computeMessageSize(19, valueInfo);
        }
        int level = this.level;
        if (level != 0) {
            size += OutputWriter.computeInt32Size(20, level);
        }
        if (!this.author.equals("")) {
            size += OutputWriter.computeStringSize(21, this.author);
        }
        if (!this.avatar.equals("")) {
            size += OutputWriter.computeStringSize(22, this.avatar);
        }
        int scale = this.scale;
        if (scale != 0) {
            size += OutputWriter.computeInt32Size(23, scale);
        }
        int tier = this.tier;
        if (tier != 0) {
            size += OutputWriter.computeInt32Size(24, tier);
        }
        SampleMessage[] frames = this.frames;
        if (frames != null && frames.length > 0) {
            int index = 0;
            while (true) {
                SampleMessage[] current = this.frames;
                if (index >= current.length) {
                    break;
                }
                SampleMessage sampleMessage = current[index];
                if (sampleMessage != null) {
                    size += OutputWriter.computeMessageSize(25, sampleMessage);
                }
                index++;
            }
        }
        int lanes = this.lanes;
        if (lanes != 0) {
            size += OutputWriter.computeInt32Size(26, lanes);
        }
        int bias = this.bias;
        if (bias != 0) {
            size += OutputWriter.computeInt32Size(27, bias);
        }
        int gain = this.gain;
        if (gain != 0) {
            size += OutputWriter.computeInt32Size(28, gain);
        }
        long duration = this.duration;
        if (duration != 0) {
            size += OutputWriter.computeInt64Size(29, duration);
        }
        LabelEntry[] entries = this.entries;
        if (entries != null && entries.length > 0) {
            int index = 0;
            while (true) {
                LabelEntry[] current = this.entries;
                if (index >= current.length) {
                    break;
                }
                LabelEntry entryInfo = current[index];
                if (entryInfo != null) {
                    size += OutputWriter.computeMessageSize(30, entryInfo);
                }
                index++;
            }
        }
        int slots = this.slots;
        if (slots != 0) {
            size += OutputWriter.computeInt32Size(31, slots);
        }
        int cells = this.cells;
        if (cells != 0) {
            size += OutputWriter.computeInt32Size(32, cells);
        }
        long stamp = this.stamp;
        if (stamp != 0) {
            size += OutputWriter.computeInt64Size(33, stamp);
        }
        int rows = this.rows;
        if (rows != 0) {
            size += OutputWriter.computeInt32Size(34, rows);
        }
        int columns = this.columns;
        if (columns != 0) {
            size += OutputWriter.computeInt32Size(35, columns);
        }
        int avatarFrame = this.avatarFrame;
        if (avatarFrame != 0) {
            size += OutputWriter.computeInt32Size(36, avatarFrame);
        }
        int spans = this.spans;
        if (spans != 0) {
            size += OutputWriter.computeInt32Size(37, spans);
        }
        int gaps = this.gaps;
        if (gaps != 0) {
            size += OutputWriter.computeInt32Size(38, gaps);
        }
        int[] indexes = this.indexes;
        if (indexes != null && indexes.length > 0) {
            // Example: indexes {1, 300} give a dataSize of 1 + 2 = 3 varint bytes, plus two 2-byte
            // tags, adding 7 in all.
            int dataSize = 0;
            int index = 0;
            int[] current;
            while (true) {
                current = this.indexes;
                if (index >= current.length) {
                    break;
                }
                // This counts only the varint of each value; the tag bytes are added after the
                // loop.
                dataSize += OutputWriter.sizeInt32Value(current[index]);
                index++;
            }
            // each element carries its own two-byte tag
            size = size + dataSize + (current.length * 2);
        }
        int maxDepth = this.maxDepth;
        // maxDepth, field 40, is added last and only when non-zero.
        return maxDepth != 0 ? size + OutputWriter.computeInt32Size(40, maxDepth) : size;
    }

    /**
     * Builds a new, cleared message and merges the whole array into it through the base class's
     * static helper.
     */
    public static ProfileMessage parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new ProfileMessage(), data);
    }
}
