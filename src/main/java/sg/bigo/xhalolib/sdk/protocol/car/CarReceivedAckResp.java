/*
 * Response decoded from three ints read in order: app id, sequence id, result code. Each getInt
 * takes the next 4 bytes, so the full body is 12 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class CarReceivedAckResp implements Marshallable {
    public int appId;
    public int seqId;
    public int resCode;

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // The trace is logged before it is wrapped, so a short read is both printed and
            // reported. Fields read before the failure keep their new values.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_GetCarReceivedAckResp{" +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", resCode=" + resCode +
                '}';
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }
}
