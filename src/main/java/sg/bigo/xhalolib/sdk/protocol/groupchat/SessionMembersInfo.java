/*
 * Decodes an inbound message with the same five-int header as SessionKeyInfo, followed by a
 * ProtoHelper list of byte-array members. The type is receive-only, so size and marshall throw.
 * toString prints the header fields as unsigned values and the members through the vector's own
 * toString.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class SessionMembersInfo implements Marshallable {

    public int uid;
    public int appId;
    public int sid;
    public int timestamp;
    public int seqId;
    public Vector<byte[]> members = new Vector<byte[]>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            uid = src.getInt();
            appId = src.getInt();
            sid = src.getInt();
            timestamp = src.getInt();
            seqId = src.getInt();
            // The member list starts after the 20-byte header. A BufferUnderflowException from the
            // header or from this call is rethrown as InvalidProtocolData.
            ProtoHelper.unMarshall(src, members, byte[].class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("uid=").append(uid & 0xFFFFFFFFL)
                .append(", appId=").append(appId & 0xFFFFFFFFL)
                .append(", sid=").append(sid & 0xFFFFFFFFL)
                .append(", timestamp=").append(timestamp & 0xFFFFFFFFL)
                .append(", seqId=").append(seqId & 0xFFFFFFFFL)
                .append(", members=").append(members.toString())
                .toString();
    }
}
