/*
 * Decodes and encodes one chat record: five scalar fields (1 to 5) followed by up to twelve
 * optional sub-messages (6 to 17). mergeFrom fills scalars directly and creates each sub-message
 * the first time its tag appears. writeTo and getSerializedSize visit the same fields in the same
 * order and skip null sub-messages. clear returns the scalars to zero or empty and the
 * sub-messages to null. Element arrays share the one cached empty array from emptyArray.
 */
package app.messages;

import app.model.ProfileMessage;
import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.Locks;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * One chat record: its kind (eventType), server id (serverId), client id (label), send time in ms
 * (sendTime), status (1 = horn), the sender's profile (sender), and the payload of its kind. Batch,
 * Item and Config carry it, and ChatMessageManager.toJson hands its bytes to the game. The field
 * numbers are the plug-in's wire format with the game; the tree holds no schema.
 */
public final class SyncBundle extends MessageBase {

    /**
     * Written only inside emptyArray. Being volatile, it lets a thread that finds it non-null
     * outside the lock see the finished array.
     */
    public static volatile SyncBundle[] emptyCache;

    public int eventType;
    public long serverId;
    public String label;
    public long sendTime;
    public int status;
    public ProfileMessage sender;
    public Wrapper text;
    public KingAnnouncement kingAnnouncement;
    public Reading voice;
    public ServerConfig photo;
    public Label event;
    public MailInfo mail;
    public SessionEvent coord;
    public PageSummary equip;
    public UsageStats fameTask;
    public DeviceInfo general;
    public DeviceProfile answer;

    /**
     * One shared zero-length array, created once under the lock.
     */
    public static SyncBundle[] emptyArray() {
        // The unlocked check skips the lock once the array exists. The second check inside the
        // lock stops two threads that both saw null from each storing an array of their own.
        if (emptyCache == null) {
            synchronized (Locks.lock) {
                if (emptyCache == null) {
                    emptyCache = new SyncBundle[0];
                }
            }
        }
        return emptyCache;
    }

    public SyncBundle() {
        clear();
    }

    @Override
    public SyncBundle mergeFrom(InputReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) break;
            // Tags 8, 16, 32 and 40 are varints (field number times eight, wire type 0). 16 and 32
            // are read as 64-bit because serverId and sendTime are long. Tags 130 and 138, for
            // fields 16 and 17, take two bytes on the wire, but readTag returns them as plain
            // ints.
            if (tag == 8) {
                eventType = input.readInt32();
            } else if (tag == 16) {
                serverId = input.readInt64();
            } else if (tag == 26) {
                label = input.readString();
            } else if (tag == 32) {
                sendTime = input.readInt64();
            } else if (tag == 40) {
                status = input.readInt32();
            } else if (tag == 50) {
                // A sub-message object is created only the first time its tag appears. A second
                // occurrence of the same tag merges into that object rather than replacing it,
                // while a repeated top-level scalar simply takes the last value read.
                if (sender == null) sender = new ProfileMessage();
                input.readMessage(sender);
            } else if (tag == 58) {
                if (text == null) text = new Wrapper();
                input.readMessage(text);
            } else if (tag == 66) {
                if (kingAnnouncement == null) kingAnnouncement = new KingAnnouncement();
                input.readMessage(kingAnnouncement);
            } else if (tag == 74) {
                if (voice == null) voice = new Reading();
                input.readMessage(voice);
            } else if (tag == 82) {
                if (photo == null) photo = new ServerConfig();
                input.readMessage(photo);
            } else if (tag == 90) {
                if (event == null) event = new Label();
                input.readMessage(event);
            } else if (tag == 98) {
                if (mail == null) mail = new MailInfo();
                input.readMessage(mail);
            } else if (tag == 106) {
                if (coord == null) coord = new SessionEvent();
                input.readMessage(coord);
            } else if (tag == 114) {
                if (equip == null) equip = new PageSummary();
                input.readMessage(equip);
            } else if (tag == 122) {
                if (fameTask == null) fameTask = new UsageStats();
                input.readMessage(fameTask);
            } else if (tag == 130) {
                if (general == null) general = new DeviceInfo();
                input.readMessage(general);
            } else if (tag == 138) {
                if (answer == null) answer = new DeviceProfile();
                input.readMessage(answer);
            } else {
                // Unknown tags are skipped. A false from skipField ends parsing with whatever was
                // read.
                if (!FieldCoding.skipField(input, tag)) return this;
            }
        }
        return this;
    }

    public SyncBundle clear() {
        eventType = 0;
        serverId = 0L;
        label = "";
        sendTime = 0L;
        status = 0;
        // Sub-messages go back to null, not to empty objects, so after clear writeTo emits no
        // sub-message at all.
        sender = null;
        text = null;
        kingAnnouncement = null;
        voice = null;
        photo = null;
        event = null;
        mail = null;
        coord = null;
        equip = null;
        fameTask = null;
        general = null;
        answer = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(OutputWriter output) throws OutputWriter.WriteException {
        // Fields go out in field-number order, 1 to 17. getSerializedSize must visit exactly the
        // same fields under the same null checks, or the measured size won't match the bytes
        // written.
        output.writeInt32(1, eventType);
        output.writeInt64(2, serverId);
        output.writeString(3, label);
        output.writeInt64(4, sendTime);
        output.writeInt32(5, status);
        if (sender != null) output.writeMessage(6, sender);
        if (text != null) output.writeMessage(7, text);
        if (kingAnnouncement != null) output.writeMessage(8, kingAnnouncement);
        if (voice != null) output.writeMessage(9, voice);
        if (photo != null) output.writeMessage(10, photo);
        if (event != null) output.writeMessage(11, event);
        if (mail != null) output.writeMessage(12, mail);
        if (coord != null) output.writeMessage(13, coord);
        if (equip != null) output.writeMessage(14, equip);
        if (fameTask != null) output.writeMessage(15, fameTask);
        if (general != null) output.writeMessage(16, general);
        if (answer != null) output.writeMessage(17, answer);
        super.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = super.getSerializedSize();
        size += OutputWriter.computeInt32Size(1, eventType);
        size += OutputWriter.computeInt64Size(2, serverId);
        size += OutputWriter.computeStringSize(3, label);
        size += OutputWriter.computeInt64Size(4, sendTime);
        size += OutputWriter.computeInt32Size(5, status);
        if (sender != null) size += OutputWriter.computeMessageSize(6, sender);
        if (text != null) size += OutputWriter.computeMessageSize(7, text);
        if (kingAnnouncement != null) size += OutputWriter.computeMessageSize(8, kingAnnouncement);
        if (voice != null) size += OutputWriter.computeMessageSize(9, voice);
        if (photo != null) size += OutputWriter.computeMessageSize(10, photo);
        if (event != null) size += OutputWriter.computeMessageSize(11, event);
        if (mail != null) size += OutputWriter.computeMessageSize(12, mail);
        if (coord != null) size += OutputWriter.computeMessageSize(13, coord);
        if (equip != null) size += OutputWriter.computeMessageSize(14, equip);
        if (fameTask != null) size += OutputWriter.computeMessageSize(15, fameTask);
        if (general != null) size += OutputWriter.computeMessageSize(16, general);
        if (answer != null) size += OutputWriter.computeMessageSize(17, answer);
        return size;
    }

    /**
     * Parses into a new instance, so the result holds only what data carries. Calling mergeFrom on
     * an existing bundle would instead keep the fields data does not mention.
     */
    public static SyncBundle parseFrom(byte[] data) {
        return MessageBase.mergeFrom(new SyncBundle(), data);
    }
}
