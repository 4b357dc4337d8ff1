/*
 * Decode-only response with a user's flower counts: size2 and marshall2 throw. unmarshall reads
 * seqId, uid, resCode, an info string and two counts, then reads a third count only when the
 * message still has room for it.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetGiftsByUidAck implements Marshallable {
    public int seqId;
    public int uid;
    public int resCode;
    public String info;
    public int flowerSendCount;
    public int flowerRecvCount;
    public int roomFlowerCount;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();
            info = ProtoCodec.readString(in);
            flowerSendCount = in.getInt();
            flowerRecvCount = in.getInt();
            // the room flower count is optional on the wire
            if (in.remaining() >= 4) {
                roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            // Any shortfall before the optional count still surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetGiftsByUidRes seqid:" + seqId + ",uid:" + uid + ",resCode:" + resCode
                + ",i" + "nfo:" + info + ",flower_send_count:" + flowerSendCount
                + ",flower_recv_count:" + flowerRecvCount +
                ",room_flower_count" + roomFlowerCount;
    }
}
