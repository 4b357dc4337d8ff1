/*
 * Decodes a room list reply with the same layout as RoomListPush: a 9-byte header of uid, seqId
 * and resCode, then a RoomInfo collection. It cannot be encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间信息回应
 */
final public class RoomListRes implements Marshallable {

    public int uid;
    public int seqId;
    public byte resCode;
    public ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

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

            // resCode must be read before the collection because it is the single byte at offset
            // 8, and the list begins right after it at offset 9.
            resCode = in.get();
            ProtoCodec.unmarshallCollection(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
