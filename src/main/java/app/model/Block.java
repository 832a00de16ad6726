/*
 * Acts as a message with no fields of its own. emptyArray hands out one shared zero-length array,
 * created under Locks.lock. Nothing else is overridden, so writing and sizing come from
 * MessageBase.
 */
package app.model;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;

/**
 * An element of SampleMessage.samples/labels and Batch2's lists. No caller reads a field of it,
 * so it carries none: reading skips its content and writing gives an empty message. Any fields
 * it gains take their numbers from the plug-in's wire format with the game.
 */
public final class Block extends MessageBase {
    public static volatile Block[] emptyCache;

    public static Block[] emptyArray() {
        if (emptyCache == null) {
            synchronized (Locks.lock) {
                if (emptyCache == null) {
                    emptyCache = new Block[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    public Block mergeFrom(InputReader stream) {
        int tag;
        // Each pass reads a tag and discards that field's content. The loop ends at tag 0, or when
        // skipField returns false.
        do {
            tag = stream.readTag();
        } while (tag != 0 && FieldCoding.skipField(stream, tag));
        return this;
    }
}
