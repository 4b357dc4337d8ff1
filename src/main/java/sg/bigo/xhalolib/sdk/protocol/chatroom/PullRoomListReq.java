/*
 * Encodes a room-list fetch request as a fixed 30-byte record; decoding is unsupported. The fields
 * are declared below the methods, but the wire order is the one in marshall2, and the constant in
 * size2 must track it.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

final public class PullRoomListReq implements Marshallable {

    @Override
    public int size2() {
        // Five ints (20) + two shorts (4) + areaCode (4) + two single bytes (2) = 30 bytes,
        // whatever the field values are.
        return 4 + 4 + 4 + 4 + 4 + 2 + 2 + 4 + 1 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putInt(longitude);
        byteBuffer.putInt(latitude);
        byteBuffer.putInt(skipNum);
        byteBuffer.putShort(fetchCount);
        byteBuffer.putShort(roomFlag);
        byteBuffer.putInt(areaCode);
        byteBuffer.put(clientVer);
        byteBuffer.put(roomType);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    public int uid;

    public int seqId;

    public int longitude;

    public int latitude;

    public int skipNum;

    public short fetchCount;

    public short roomFlag;

    public int areaCode;

    public byte clientVer;
    public byte roomType;

    @Override
    public String toString() {
        // uid is masked into a long so it prints as unsigned; for example, -1 prints as
        // 4294967295.
        return "PCS_WeihuiPullRoomListReq{" +
                "uid=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", skip_num=" + skipNum +
                ", fetch_count=" + fetchCount +
                ", room_flag=" + roomFlag +
                ", areaCode=" + areaCode +
                ", clientVer=" + clientVer +
                ", roomType=" + roomType +
                '}';
    }
}
