/*
 * Pairs a string key with an optional AuthToken value as tagged fields 1 and 2. The key is always
 * written, even when empty, and the value only when non-null. getSerializedSize applies the same
 * null test so the size matches writeTo.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Wrapper extends MessageBase {

    public String key;
    public AuthToken value;

    public Wrapper() {
        clear();
    }

    @Override
    public Wrapper mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                key = input.readString();
            } else if (tag == 18) {
                // A repeated field 2 merges into the existing value rather than replacing it. A
                // new AuthToken is made only when value is null, as after clear.
                if (value == null) value = new AuthToken();
                input.readMessage(value);
            } else {
                // When skipField returns false, parsing ends with the key and value merged so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Wrapper clear() {
        key = "";
        value = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, key);
        if (value != null) {
            output.writeMessage(2, value);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeStringSize(1, key);
        if (value != null) {
            size += OutputWriter.computeMessageSize(2, value);
        }
        return size;
    }
}
