/*
 * Wire message holding a name, two nested ProfileMessage values and a comment. mergeFrom reads
 * string and embedded-message fields by tag and creates each nested message only when its field
 * appears. writeTo and getSerializedSize apply the same presence rules, and the two must stay
 * matched: nested messages count only when non-null, and the comment only when non-empty.
 */
package app.messages;

import app.model.ProfileMessage;
import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * A text record's king announcement (SyncBundle.kingAnnouncement): the names of the two players
 * and the comment fill the game's system_announcement_king4_client text.
 */
public final class KingAnnouncement extends MessageBase {

    public String name;
    public ProfileMessage first;
    public ProfileMessage second;
    public String comment;

    public KingAnnouncement() {
        clear();
    }

    @Override
    public KingAnnouncement mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            if (tag == 10) {
                // Tag 10 is field 1, length-delimited; a later occurrence replaces an earlier
                // name.
                name = input.readString();
            } else if (tag == 18) {
                // Repeated occurrences of fields 2 and 3 merge into the existing ProfileMessage
                // instances.
                if (first == null) first = new ProfileMessage();
                input.readMessage(first);
            } else if (tag == 26) {
                if (second == null) second = new ProfileMessage();
                input.readMessage(second);
            } else if (tag == 34) {
                // Tag 34 is field 4, length-delimited.
                comment = input.readString();
            } else {
                // An unknown tag is skipped; a false return from skipField ends the parse with
                // what was read so far.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    /**
     * first and second clear to null, so they are written only once they are set or parsed.
     */
    public KingAnnouncement clear() {
        name = "";
        first = null;
        second = null;
        comment = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // name is written even when empty, but comment only when non-empty. getSerializedSize must
        // test the same conditions, or the computed size will not match the output.
        output.writeString(1, name);
        if (first != null) {
            // Nested messages go out length-prefixed under fields 2 and 3. A profile absent from
            // parsed bytes stays null and is left out again on writing, so a round trip keeps
            // presence.
            output.writeMessage(2, first);
        }
        if (second != null) {
            output.writeMessage(3, second);
        }
        if (!comment.equals("")) {
            output.writeString(4, comment);
        }
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        // With both profiles null and an empty comment, only the name and MessageBase's part are
        // counted.
        size += OutputWriter.computeStringSize(1, name);
        if (first != null) {
            size += OutputWriter.computeMessageSize(2, first);
        }
        if (second != null) {
            size += OutputWriter.computeMessageSize(3, second);
        }
        if (!comment.equals("")) {
            size += OutputWriter.computeStringSize(4, comment);
        }
        return size;
    }
}
