/*
 * Carries the request for a room's limited gift groups: appId, seqId and uid as 32-bit ints
 * followed by the 64-bit roomId, 20 bytes in all. marshall() and unmarshall() use the same order,
 * so an object written by one reads back with equal field values through the other. These four
 * fields share their layout with the first four of RoomLimitedGiftGroupAck.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomLimitedGiftGroupReq implements Marshallable {
    public static final int commandId = 0xb3f89;
    public int appId = 0;
    public int seqId = 0;
    public int uid = 0;
    public long roomId = 0L;

    @Override
    public int size() {
        // Three 4-byte ints plus one 8-byte long make 20 bytes.
        return 4+4+4+8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(uid);
        buffer.putLong(roomId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // With fewer than 20 bytes remaining, the read fails partway, earlier fields keep their
        // new values, and the underflow is rethrown as InvalidProtocolData.
        try {
            appId = buffer.getInt();
            seqId = buffer.getInt();
            uid = buffer.getInt();
            roomId = buffer.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetRoomLimitedGiftGroupReq{" +
                "mAppId=" + appId +
                ", mSeqId=" + seqId +
                ", mUid=" + uid +
                ", mRoomId=" + roomId +
                '}';
    }
}
