/*
 * Decodes a 10-byte reply of uid, sequence id and short result code as a BaseResponse, exposing
 * seqId through seq(). Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class RoomResCodeRes extends BaseResponse {

    public int uid;
    public int seqId;
    public short resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads 4 + 4 + 2 bytes in order. Running short throws InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid= byteBuffer.getInt();
            this.seqId= byteBuffer.getInt();
            this.resCode= byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Returns the decoded seqId. Before unmarshall runs it is 0, the int default.
     */
    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public String toString() {
        return " uid " + this.uid + " seqId " + this.seqId + " resCode " + ((int) this.resCode);
    }
}
