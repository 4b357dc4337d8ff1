/*
 * Decodes a fixed 30-byte room detail reply; encoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 房间详细信息信息
 */
final public class RoomDetailRes implements Marshallable {
    public int uid;
    public int seqId;
    public int areaCode;
    public byte resCode;
    public long roomId;
    public int skipNum;
    public int total;
    public byte roomType;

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
            areaCode = in.getInt();
            // resCode is a single byte between areaCode and roomId, so the long roomId starts at
            // offset 13, not on a multiple of 8.
            resCode = in.get();
            roomId = in.getLong();
            skipNum = in.getInt();
            total = in.getInt();
            // roomType is the last byte, at offset 29; a 29-byte buffer fails here with
            // InvalidProtocolData.
            roomType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
