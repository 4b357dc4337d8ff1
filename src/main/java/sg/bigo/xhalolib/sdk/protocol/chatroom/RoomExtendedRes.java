/*
 * Decodes a room info reply whose tail is optional. Ten bytes are required, and the later fields
 * are read only if bytes remain, so shorter replies still parse.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 房间信息
 */
final public class RoomExtendedRes implements Marshallable {
    public int uid;
    public int seqId;
    public byte resCode;
    public byte roomType;
    public byte clientVer;
    public byte roomFlag;
    public byte fetchCount;
    public byte skipNum;
    public int total;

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
            roomType = in.get();
            // clientVer and roomFlag are taken as a pair only when two bytes remain. With exactly
            // 11 bytes, the single extra byte skips this block and lands in fetchCount instead.
            if (in.remaining() >= 2) {
                clientVer = in.get();
                roomFlag = in.get();
            }
            if (in.remaining() > 0) {
                fetchCount = in.get();
            }
            if (in.remaining() > 0) {
                skipNum = in.get();
            }
            // Any remaining byte triggers a four-byte read, so one to three leftover bytes raise
            // InvalidProtocolData. Skipped fields keep their prior values, which are 0 on a fresh
            // instance.
            if (in.hasRemaining()) {
                total = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
