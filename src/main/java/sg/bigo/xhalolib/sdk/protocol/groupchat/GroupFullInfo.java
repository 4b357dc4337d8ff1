/*
 * Decode-only form of full group information. It reads the same leading fields as GroupDetail but
 * with a 32-bit attribute, then a long fid, the member map and a String-to-String extras map.
 * size2 and marshall2 throw UnsupportedOperationException, so instances are only filled from
 * incoming buffers.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 群组完整信息
 */
public class GroupFullInfo implements Marshallable {
    public int sid;
    public int timestamp;
    public int groupAttr;
    public String groupName;
    public long fid;
    public HashMap<Integer, GroupUserInfo> members = new HashMap<>();
    public HashMap<String, String> extras = new HashMap<>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // As in GroupDetail, no try block surrounds these reads, so an underflow is not converted
        // to InvalidProtocolData.
        sid = buf.getInt();
        timestamp = buf.getInt();
        groupAttr = buf.getInt();
        groupName = ProtoCodec.unMarshallString(buf);
        if (groupName == null) {
            groupName = "";
        }
        // fid sits between the name and the two maps; moving this read would shift every later
        // field.
        fid = buf.getLong();
        ProtoCodec.unMarshallMap(buf, members, Integer.class, GroupUserInfo.class);
        ProtoCodec.unMarshallMap(buf, extras, String.class, String.class);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Only the fixed fields and members appear in the text; extras are left out.
        String infos = "sid(" + (sid & 0xffffffffL) + ") timestamp(" + (timestamp & 0xffffffffL) + ") " +
                "groupAttr(" + groupAttr + ") groupName(" + groupName + ") fid(" + fid + ")";
        for (Map.Entry<Integer, GroupUserInfo> entry : members.entrySet()) {
            infos += " " + "mUids[" + entry.getKey() + "]" + "(" + entry.getValue().toString() + ")";
        }
        return infos;
    }
}
