/*
 * Message of five ints and two longs in the order seqId, sid, timestamp, operatorUid, flag,
 * sendTime, preTime. It has the same 36-byte size as GroupEventMsg but a different field order, so
 * reading one's bytes as the other would put values in the wrong fields.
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
public class GroupEventNotify implements Marshallable {
    public int seqId;
    public int sid;
    public int timestamp;
    public int operatorUid;
    public int flag;
    public long sendTime;
    public long preTime;

    @Override
    public int size2() {
        // Always 36 bytes: 5 × 4 + 2 × 8.
        return 4 + 4 + 4 + 4 + 4 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(sid);
        bb.putInt(timestamp);
        bb.putInt(operatorUid);
        bb.putInt(flag);
        bb.putLong(sendTime);
        bb.putLong(preTime);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            sid = bb.getInt();
            timestamp = bb.getInt();
            operatorUid = bb.getInt();
            flag = bb.getInt();
            sendTime = bb.getLong();
            preTime = bb.getLong();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 36 bytes causes underflow, which becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
