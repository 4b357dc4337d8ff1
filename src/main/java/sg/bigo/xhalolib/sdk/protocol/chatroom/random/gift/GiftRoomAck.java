/*
 * Decode-only reply about a room. unmarshall reads a sequence, a user, the room, a result code, a
 * text, a flower count and an optional trailing period. marshall2 and size2 always throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GiftRoomAck implements Marshallable {
    public String information;
    public int period;
    public int resCode;
    public long roomId;
    public int roomFlowerCount;
    public int seqId;
    public int uid;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Field order is fixed: seqId, uid, the 8-byte roomId and resCode come first, so 4 + 4
            // + 8 + 4 = 20 bytes come before the string.
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.roomId = in.getLong();
            this.resCode = in.getInt();
            this.information = ProtoCodec.readString(in);
            this.roomFlowerCount = in.getInt();
            // period is optional and is read only when bytes remain after roomFlowerCount;
            // otherwise it keeps its prior value, which is 0 on a new object. With 1 to 3 bytes
            // left, getInt underflows and InvalidProtocolData is thrown.
            if (in.remaining() > 0) {
                this.period = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "seq:" + this.seqId + ",uid:" + this.uid + ",room_id:" + this.roomId + " " + "" + ",rescode:" + this.resCode + " ,information:" + this.information + ",room_flower_count:" + this.roomFlowerCount +",peroid:"+ this.period;
    }
}
