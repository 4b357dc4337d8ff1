/*
 * Message of eight ints followed by a groupName string, written and read in the order sid,
 * timestamp, seq, adminUid, kickedUid, kickType, groupAttr, time, groupName. All fields are
 * positional, and the string comes last, so the 32 fixed bytes always sit at the start.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GroupKickNotify implements Marshallable {
    public int sid;
    public int timestamp;
    public int seq;
    public int adminUid;
    public int kickedUid;
    public int kickType;
    public int groupAttr;
    public int time;
    public String groupName;

    @Override
    public int size2() {
        // 32 fixed bytes plus ProtoCodec's size for groupName.
        return 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(groupName);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(sid);
        bb.putInt(timestamp);
        bb.putInt(seq);
        bb.putInt(adminUid);
        bb.putInt(kickedUid);
        bb.putInt(kickType);
        bb.putInt(groupAttr);
        bb.putInt(time);
        ProtoCodec.marshall(bb, groupName);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            sid = bb.getInt();
            timestamp = bb.getInt();
            seq = bb.getInt();
            adminUid = bb.getInt();
            kickedUid = bb.getInt();
            kickType = bb.getInt();
            groupAttr = bb.getInt();
            time = bb.getInt();
            // Read last, so on an underflow here the eight ints above already hold their decoded
            // values when InvalidProtocolData is thrown.
            groupName = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
