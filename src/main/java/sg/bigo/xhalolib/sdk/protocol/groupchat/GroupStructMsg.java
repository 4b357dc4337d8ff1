/*
 * Message of four ints and two longs in the order type, sid, timestamp, operatorUid, sendTime,
 * preTime. All fields are fixed size, so the encoding is always 32 bytes and each field sits at a
 * fixed offset.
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
public class GroupStructMsg implements Marshallable {
    public int type;
    public int sid;
    public int timestamp;
    public int operatorUid;
    public long sendTime;
    public long preTime;

    @Override
    public int size2() {
        // 16 bytes of ints, then 16 bytes of longs: sendTime starts at offset 16 and preTime at
        // 24.
        return 4 + 4 + 4 + 4 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(type);
        bb.putInt(sid);
        bb.putInt(timestamp);
        bb.putInt(operatorUid);
        bb.putLong(sendTime);
        bb.putLong(preTime);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            type = bb.getInt();
            sid = bb.getInt();
            timestamp = bb.getInt();
            operatorUid = bb.getInt();
            sendTime = bb.getLong();
            preTime = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
