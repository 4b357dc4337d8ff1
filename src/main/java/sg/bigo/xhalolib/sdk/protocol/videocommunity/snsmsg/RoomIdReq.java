/*
 * Encodes and decodes a fixed 16-byte request holding uid, seqId and a long roomId. The layout
 * matches RoomIdFlagReq without the trailing flag byte, and marshall and unmarshall share one
 * field order.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class RoomIdReq implements ProtoInfo {

    public static final int uri = 0xC891D;
    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public int getSeqId() {
        return uri;
    }

    @Override
    public int getUid() {
        return seqId;
    }

    @Override
    public int size() {
        // 4 + 4 + 8 = 16 bytes. marshall needs at least this much space remaining, or ByteBuffer
        // throws BufferOverflowException.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            uid = out.getInt();
            seqId = out.getInt();
            roomId = out.getLong();
        } catch (BufferUnderflowException e) {
            // Short input surfaces as the checked InvalidProtocolData instead of an unchecked
            // underflow.
            throw new InvalidProtocolData(e);
        }
    }
}
