/*
 * Decodes a server push of rooms. uid, seqId and a result byte form a 9-byte header, followed by a
 * RoomInfo collection read through ProtoCodec. The class is receive-only, so size2 and marshall2
 * throw.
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
 * 房间列表主动推送
 */
final public class RoomListPush implements Marshallable {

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
            resCode = in.get();
            // The collection is read last, and its elements go into roomInfos, which is created
            // with the object. An underflow raised while reading it is rethrown as
            // InvalidProtocolData, like one in the header fields.
            ProtoCodec.unmarshallCollection(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
