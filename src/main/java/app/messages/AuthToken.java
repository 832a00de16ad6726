/*
 * Wire message with two string fields, using the same tag scheme as the other messages. mergeFrom
 * reads tags until it gets 0. writeTo and getSerializedSize cover the same two fields in the same
 * order and then add MessageBase's part.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * The source language of a text or voice message (sourceLanguage) and its translations as a JSON
 * object of language to text (extraJson). The field numbers are the plug-in's wire format with the
 * game; the tree holds no schema.
 */
public final class AuthToken extends MessageBase {

    public String sourceLanguage;
    public String extraJson;

    public AuthToken() {
        clear();
    }

    @Override
    public AuthToken mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Tag 10 is field 1 with wire type 2 (length-delimited), (1 << 3) | 2; tag 18 is field
            // 2 in the same way.
            if (tag == 10) {
                sourceLanguage = input.readString();
            } else if (tag == 18) {
                extraJson = input.readString();
            } else {
                // Unknown fields are skipped; if skipField reports false, parsing stops early and
                // keeps what was read so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public AuthToken clear() {
        sourceLanguage = "";
        extraJson = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Both strings are written even when empty, so the output and the computed size always
        // include both fields.
        output.writeString(1, sourceLanguage);
        output.writeString(2, extraJson);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeStringSize(1, sourceLanguage);
        size += OutputWriter.computeStringSize(2, extraJson);
        return size;
    }
}
