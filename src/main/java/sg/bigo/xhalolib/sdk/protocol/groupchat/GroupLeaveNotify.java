/*
 * Message of six fixed-size ints in the order sid, timestamp, seq, uid, groupAttr, time. Its first
 * three fields hold the same positions as GroupKickNotify's first three, but the layouts differ
 * from the fourth field on.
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
public class GroupLeaveNotify implements Marshallable {
    public int sid;
    public int timestamp;
    public int seq;
    public int uid;
    public int groupAttr;
    public int time;

    @Override
    public int size2() {
        // Always 24 bytes: six 4-byte ints.
        return 4 + 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(sid);
        bb.putInt(timestamp);
        bb.putInt(seq);
        bb.putInt(uid);
        bb.putInt(groupAttr);
        bb.putInt(time);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            sid = bb.getInt();
            timestamp = bb.getInt();
            seq = bb.getInt();
            uid = bb.getInt();
            groupAttr = bb.getInt();
            time = bb.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 24 bytes ends here as InvalidProtocolData, with earlier fields
            // already overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
