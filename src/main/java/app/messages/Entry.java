package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Entry extends MessageBase {

    public int mode;
    public int size;
    public String path;

    public Entry() {
        clear();
    }

    @Override
    public Entry mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 8) {
                // mode accepts 0 to 5 only. Other values leave mode unchanged.
                int value = input.readEnum();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        mode = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 16) {
                size = input.readInt32();
            } else if (tag == 26) {
                path = input.readString();
            } else {
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Entry clear() {
        mode = 0;
        size = 0;
        path = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // All three fields are always written, including an empty path and a zero size.
        output.writeEnum(1, mode);
        output.writeInt32(2, size);
        output.writeString(3, path);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The local size shadows the field, so the field is read as this.size below.
        int size = super.getSerializedSize();
        size += OutputWriter.computeEnumSize(1, mode);
        size += OutputWriter.computeInt32Size(2, this.size);
        size += OutputWriter.computeStringSize(3, path);
        return size;
    }

    /**
     * Parses into a fresh instance, so no earlier state is merged in.
     */
    public static Entry parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Entry(), data);
    }
}
