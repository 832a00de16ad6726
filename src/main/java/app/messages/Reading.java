/*
 * Carries a label, a float ratio, a unit string and an optional AuthToken detail as tagged fields
 * 1 to 4. Label and ratio are always written, while an empty unit and a null detail are left out.
 * getSerializedSize keeps the same tests so its size matches writeTo.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Reading extends MessageBase {

    public String label;
    public float ratio;
    public String unit;
    public AuthToken detail;

    public Reading() {
        clear();
    }

    @Override
    public Reading mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                label = input.readString();
            } else if (tag == 21) {
                ratio = input.readFloat();
            } else if (tag == 26) {
                unit = input.readString();
            } else if (tag == 34) {
                // A repeated field 4 merges into the existing detail. A new AuthToken is created
                // only when detail is null.
                if (detail == null) detail = new AuthToken();
                input.readMessage(detail);
            } else {
                // When skipField returns false, parsing stops and the fields read so far are kept.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Reading clear() {
        label = "";
        ratio = 0f;
        unit = "";
        detail = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeString(1, label);
        output.writeFloat(2, ratio);
        if (!unit.equals("")) {
            output.writeString(3, unit);
        }
        if (detail != null) {
            output.writeMessage(4, detail);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeStringSize(1, label);
        size += OutputWriter.computeFloatSize(2, ratio);
        if (!unit.equals("")) {
            size += OutputWriter.computeStringSize(3, unit);
        }
        if (detail != null) {
            size += OutputWriter.computeMessageSize(4, detail);
        }
        return size;
    }
}
