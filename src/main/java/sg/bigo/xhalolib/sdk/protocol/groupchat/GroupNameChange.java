/*
 * Decode-only notification of a group rename. It reads six fixed ints and the new name, then two
 * optional trailing sections: a pair of longs and the previous name. Each optional section is read
 * only while bytes remain, so shorter messages decode with defaults instead of failing. size2 and
 * marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Modify Group Name
 */
public final class GroupNameChange implements Marshallable {
    public int uid;
    public int appId;
    public int sid;
    public int timestamp;
    public int seqId;
    public int option;
    public String groupName;
    public long preTime;
    public long sendTime;
    public String oldName;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            uid = buf.getInt();
            appId = buf.getInt();
            sid = buf.getInt();
            timestamp = buf.getInt();
            seqId = buf.getInt();
            option = buf.getInt();
            groupName = ProtoCodec.unMarshallString(buf);
            // A null new name becomes "", so this field is never null after a successful decode.
            if (groupName == null) {
                groupName = "";
            }
            // Both longs are read when any byte remains, so fewer than 16 leftover bytes end in
            // InvalidProtocolData.
            if (buf.remaining() > 0) {
                preTime = buf.getLong();
                sendTime = buf.getLong();
            }
            // The check is repeated after the times, so a message that carries the times but no
            // old name still sets oldName to "". A value read by unMarshallString is stored as
            // returned, without the null-to-empty step applied to groupName.
            if (buf.remaining() > 0) {
                oldName = ProtoCodec.unMarshallString(buf);
            } else {
                oldName = "";
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Most ints print as unsigned through masking, while timestamp prints signed and appId is
        // left out.
        String res = "uid:" + (uid & 0xffffffffL) +
                " sid:" + (sid & 0xffffffffL) +
                " seqId:" + (seqId & 0xffffffffL) +
                " option:" + (option & 0xffffffffL) +
                " groupName:" + groupName +
                " oldName:" + oldName +
                " preTime:" + preTime +
                " sendTime:" + sendTime +
                ", timestamp:" + timestamp;
        return res;
    }
}
