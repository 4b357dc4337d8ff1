/*
 * Decodes a list of special rooms: a 13-byte header of uid, seqId, total and resCode, followed by
 * a collection of SpecialRoomInfo elements read through ProtoCodec. Like the other replies here,
 * it cannot be encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 特色房间列表回应
 */
public final class SpecialRoomListRes implements Marshallable {

    public int uid;
    public int seqId;
    //特色房间总个数
    public int total;
    //返回码
    public byte resCode;
    //特色房间列表
    public List<SpecialRoomInfo> specialRoomInfos = new ArrayList<>();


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
            total = in.getInt();
            resCode = in.get();
            // total is read from the header rather than derived from the decoded list, so the
            // stream supplies the two counts separately.
            ProtoCodec.unmarshallCollection(in, specialRoomInfos, SpecialRoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
