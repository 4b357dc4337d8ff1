/*
 * Decodes the reply to a room-list fetch; it cannot be encoded. unmarshall reads uid, seqId, a
 * one-byte result code, a RoomInfo collection through ProtoCodec, and then total, strictly in that
 * order, since only the order tells the fields apart in the stream.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/*
房间列表信息回应
 */
final public class PullRoomListRes implements Marshallable {

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.get();
            ProtoCodec.unmarshallCollection(in, roomInfos, RoomInfo.class);
            total = in.getInt();

        } catch (BufferUnderflowException e) {
            // A buffer that ends early is rethrown as InvalidProtocolData wrapping the original
            // exception. Fields read before the cut keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    public int uid;

    public int seqId;

    public byte resCode;

    public ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

    public int total;

    @Override
    public String toString() {
        // uid prints unsigned through the 0xffffffffL mask.
        return "PCS_WeihuiPullRoomListRes{" +
                "uid=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", resCode=" + resCode +
                ", roomInfos=" + roomInfos +
                ", total=" + total +
                '}';
    }
}
