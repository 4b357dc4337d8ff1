/*
 * Encodes and decodes a group's summary: its id, a timestamp, a 16-bit attribute, the name and a
 * map from Integer key to GroupUserInfo member record. The fixed fields come first, followed by
 * the variable-length name and member map. Their sizes come from ProtoCodec, which keeps size2 in
 * step with what marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 群组信息
 */
public class GroupDetail implements Marshallable {
    public int sid;
    public int timestamp;
    public short groupAttr;
    public String groupName;
    public HashMap<Integer, GroupUserInfo> members = new HashMap<>();

    @Override
    public final int size2() {
        // 10 covers sid (4), timestamp (4) and groupAttr (2); the name and map sizes are added
        // from ProtoCodec.
        return 10 + ProtoCodec.calcMarshallSize(groupName) + ProtoCodec.calcMarshallSize(members);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // The reads are not inside a try block, so a short buffer reaches the caller as
        // BufferUnderflowException rather than InvalidProtocolData.
        sid = buf.getInt();
        timestamp = buf.getInt();
        groupAttr = buf.getShort();
        groupName = ProtoCodec.unMarshallString(buf);
        // A null decoded name is normalized to "", so after a successful decode callers and
        // toString always see a string.
        if (groupName == null) {
            groupName = "";
        }
        // Entries are decoded into the members map object already held by this instance.
        ProtoCodec.unMarshallMap(buf, members, Integer.class, GroupUserInfo.class);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(sid);
        buf.putInt(timestamp);
        buf.putShort(groupAttr);
        ProtoCodec.marshall(buf, groupName);
        ProtoCodec.marshall(buf, members, GroupUserInfo.class);
        return buf;
    }

    @Override
    public String toString() {
        String infos = "mSid(" + (sid & 0xffffffffL) + ") mTimestamp(" + (timestamp & 0xffffffffL) + ") " +
                "mGroupAttr(" + groupAttr + ") mGroupName(" + groupName + ")";
        for (Map.Entry<Integer, GroupUserInfo> entry : members.entrySet()) {
            infos += " " + "mUids[" + entry.getKey() + "]" + "(" + entry.getValue().toString() + ")";
        }
        return infos;
    }
}
