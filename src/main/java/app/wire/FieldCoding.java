/*
 * Provides two reading helpers that work on an InputReader and a tag it has already read.
 * skipField moves past one field of any wire type and descends into groups recursively.
 * getRepeatedFieldArrayLength skips forward over a run of equal tags to count it, then rewinds, so
 * the caller reads the same bytes a second time.
 */
package app.wire;

/**
 * Static helpers the messages call while reading: skipping a field they do not know, and counting
 * a run of repeated fields before reading it.
 */
public final class FieldCoding {
    /**
     * A shared zero-length array, so callers need not allocate a new one for each empty repeated
     * int field.
     */
    public static final int[] EMPTY_INTS = new int[0];

    private FieldCoding() {
    }

    /**
     * Skips the field whose tag was just read. Returns false for an end-group tag, where the
     * caller stops reading this message; true once the field is skipped.
     */
    public static boolean skipField(InputReader input, int tag) {
        // The low three bits of a tag are the wire type. For example, tag 10 is field 1 with type
        // 2 (length-delimited).
        switch (tag & 7) {
            case 0:
                input.readRawVarint64();
                return true;
            case 1:
                input.skipRawBytes(8);
                return true;
            case 2:
                // The varint length is checked by need(), so a negative or overlong length throws
                // instead of skipping.
                input.skipRawBytes(input.readRawVarint32());
                return true;
            case 3:
                // A group: skip its fields up to and including its end-group tag.
                int inner;
                do {
                    inner = input.readTag();
                } while (inner != 0 && skipField(input, inner));
                return true;
            case 4:
                return false;
            case 5:
                input.skipRawBytes(4);
                return true;
            default:
                throw new IllegalArgumentException("invalid wire type in tag " + tag);
        }
    }

    /**
     * Called just after the tag of a repeated field's first element was read: counts that element
     * and the ones right behind it with the same tag, then goes back to the first one, so the
     * caller can size its array and read them in order.
     */
    public static int getRepeatedFieldArrayLength(InputReader input, int tag) {
        int start = input.getPosition();
        int count = 1;
        // The first element's tag has already been consumed, so only its body is skipped here.
        skipField(input, tag);
        // Example: three elements tagged 10 followed by a field tagged 18 gives count 3. The tag
        // 18 that was read is undone by the rewind.
        while (input.readTag() == tag) {
            skipField(input, tag);
            count++;
        }
        input.rewindTo(start);
        return count;
    }
}
