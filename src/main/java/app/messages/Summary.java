/*
 * Holds nine fields numbered 2 to 10: major, minor, category, rank, port, retries and timeout as
 * enums, and tag and host as strings. mergeFrom overwrites each field as its tag arrives. writeTo
 * always writes major, minor and category, and leaves out the other six when they are zero or
 * empty. getSerializedSize applies the same tests so its total matches the written bytes. No field
 * 1 is read or written.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Summary extends MessageBase {

    public int major;
    public int minor;
    public int category;
    public int rank;
    /**
     * This field shares its name with the local tag in mergeFrom, which is why that method assigns
     * this.tag.
     */
    public String tag;
    public String host;
    public int port;
    public int retries;
    public int timeout;

    public Summary() {
        clear();
    }

    @Override
    public Summary mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Tags 16 to 40 and 64 to 80 are varint fields 2 to 5 and 8 to 10. Tags 50 and 58 are
            // length-delimited fields 6 and 7.
            if (tag == 16) {
                // Unlike category, the fields major, minor, rank, port, retries and timeout store
                // whatever enum value is read, with no range check.
                major = input.readEnum();
            } else if (tag == 24) {
                minor = input.readEnum();
            } else if (tag == 32) {
                // category accepts 0 to 27. A value such as 28 is read and dropped, leaving
                // category unchanged.
                int value = input.readEnum();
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
                        category = value;
                        break;
                    default:
                        break;
                }
            } else if (tag == 40) {
                rank = input.readEnum();
            } else if (tag == 50) {
                this.tag = input.readString();
            } else if (tag == 58) {
                host = input.readString();
            } else if (tag == 64) {
                port = input.readEnum();
            } else if (tag == 72) {
                retries = input.readEnum();
            } else if (tag == 80) {
                timeout = input.readEnum();
            } else {
                // Any tag not listed, including field 1, is skipped. A false result from skipField
                // ends parsing with the fields merged so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public Summary clear() {
        major = 0;
        minor = 0;
        category = 0;
        rank = 0;
        tag = "";
        host = "";
        port = 0;
        retries = 0;
        timeout = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        output.writeEnum(2, major);
        output.writeEnum(3, minor);
        output.writeEnum(4, category);
        // From rank onward, zero or empty fields are not written. So a cleared Summary writes only
        // fields 2, 3 and 4 here.
        if (rank != 0) {
            output.writeEnum(5, rank);
        }
        if (!tag.equals("")) {
            output.writeString(6, tag);
        }
        if (!host.equals("")) {
            output.writeString(7, host);
        }
        if (port != 0) {
            output.writeEnum(8, port);
        }
        if (retries != 0) {
            output.writeEnum(9, retries);
        }
        if (timeout != 0) {
            output.writeEnum(10, timeout);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeEnumSize(2, major);
        size += OutputWriter.computeEnumSize(3, minor);
        size += OutputWriter.computeEnumSize(4, category);
        if (rank != 0) {
            size += OutputWriter.computeEnumSize(5, rank);
        }
        if (!tag.equals("")) {
            size += OutputWriter.computeStringSize(6, tag);
        }
        if (!host.equals("")) {
            size += OutputWriter.computeStringSize(7, host);
        }
        if (port != 0) {
            size += OutputWriter.computeEnumSize(8, port);
        }
        if (retries != 0) {
            size += OutputWriter.computeEnumSize(9, retries);
        }
        if (timeout != 0) {
            size += OutputWriter.computeEnumSize(10, timeout);
        }
        return size;
    }

    public static Summary parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new Summary(), data);
    }
}
