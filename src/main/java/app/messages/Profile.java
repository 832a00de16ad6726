/*
 * Holds a title, an optional Build2 location, a float rate, a note and an optional AuthToken
 * detail as tagged fields 1 to 5. mergeFrom overwrites the strings and the rate, and merges
 * repeated nested fields into any existing object. writeTo leaves out an empty title and null
 * nested messages but always writes rate and note. getSerializedSize applies the same tests.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Profile extends MessageBase {

    public String title;
    public Build2 location;
    public float rate;
    public String note;
    public AuthToken detail;

    public Profile() {
        clear();
    }

    @Override
    public Profile mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                title = input.readString();
            } else if (tag == 18) {
                // Only a null location, as after clear, gets a new Build2; otherwise a later field
                // 2 merges into the existing one. detail below follows the same rule.
                if (location == null) location = new Build2();
                input.readMessage(location);
            } else if (tag == 29) {
                rate = input.readFloat();
            } else if (tag == 34) {
                note = input.readString();
            } else if (tag == 42) {
                if (detail == null) detail = new AuthToken();
                input.readMessage(detail);
            } else {
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Profile clear() {
        title = "";
        location = null;
        rate = 0f;
        note = "";
        detail = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // An empty title is left out, while an empty note is still written below.
        // getSerializedSize mirrors both choices.
        if (!title.equals("")) {
            output.writeString(1, title);
        }
        if (location != null) {
            output.writeMessage(2, location);
        }
        output.writeFloat(3, rate);
        output.writeString(4, note);
        if (detail != null) {
            output.writeMessage(5, detail);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        if (!title.equals("")) {
            size += OutputWriter.computeStringSize(1, title);
        }
        if (location != null) {
            size += OutputWriter.computeMessageSize(2, location);
        }
        size += OutputWriter.computeFloatSize(3, rate);
        size += OutputWriter.computeStringSize(4, note);
        if (detail != null) {
            size += OutputWriter.computeMessageSize(5, detail);
        }
        return size;
    }
}
