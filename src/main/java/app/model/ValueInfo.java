/*
 * Wraps a single int field for the wire. mergeFrom reads it from tag 8 and skips anything else
 * until tag 0, and writeTo and getSerializedSize write and measure it as field 1. The constructor
 * calls clear, which starts kind at 0.
 */
package app.model;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The profile's meta (ProfileMessage.meta); kind 1 lets the player remove a chat session. The
 * field number (1 kind) is the plug-in's wire format with the game; the tree holds no schema.
 */
public final class ValueInfo extends MessageBase {
    public int kind;

    public ValueInfo() {
        clear();
    }

    public ValueInfo clear() {
        this.kind = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ValueInfo mergeFrom(InputReader stream) {
        while (true) {
            int tag = stream.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 8) {
                this.kind = stream.readInt32();
            } else if (!FieldCoding.skipField(stream, tag)) {
                return this;
            }
        }
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeInt32(1, this.kind);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return super.getSerializedSize() + OutputWriter.computeInt32Size(1, this.kind);
    }
}
