/*
 * Decodes a follow notification pushed under URI 755741 into public fields. The object is
 * receive-only: size and marshall throw, and only unmarshall and toString are usable. unmarshall
 * reads the fields strictly in the wire order given in the header comment, and toString renders
 * them for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

/**
 * <pre>
 * uri: 755741
 * notification:
 *      fixed32 uid_from     .
 *      string name_from     .
 *      fixed32 uid_to     .
 *      int8    action      .
 *      int8    new_relation    .
 *      fixed64 timestamp   .
 * </pre>
 */
public class FollowNotification implements Marshallable {

    public static final int URI = 755741;

    public int uidFrom;
    public String nameFrom;
    public int uidTo;
    public byte action;
    public byte newRelation;
    public long timestamp;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any read past the end of the buffer throws BufferUnderflowException, which is rethrown
        // as InvalidProtocolData so callers handle one exception type; fields read before the
        // failure keep their new values.
        try {
            uidFrom = in.getInt();
            nameFrom = ProtoUtil.unmarshallString(in);
            uidTo = in.getInt();
            action = in.get();
            newRelation = in.get();
            timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The superclass here is Object, so the prefix is the class name and hash code.
        builder.append(super.toString()).append(", ");
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so a wire value of 0xFFFFFFFF shows
        // as 4294967295 instead of -1.
        builder.append("uidFrom(" + (uidFrom & 0xFFFFFFFFL) + ") ");
        builder.append("nameFrom(" + nameFrom + ") ");
        builder.append("uidTo(" + (uidTo & 0xFFFFFFFFL) + ") ");
        builder.append("action(" + action + ") ");
        builder.append("newRelation(" + newRelation + ") ");
        builder.append("timestamp(" + timestamp + ") ");
        return builder.toString();
    }
}
