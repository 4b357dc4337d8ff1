/*
 * Message of app id, sequence id and a one-byte type. marshall and unmarshall use the same field
 * order, and size counts 4 + 4 + 1 = 9 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class GetCbPurchasedCarListReq implements Marshallable {
    public int appId;
    public int seqId;
    /**
     * Goes on the wire as a single byte, so only values from -128 to 127 can be carried.
     */
    public byte type;

    @Override
    public String toString() {
        return "PCS_GetCBPurchasedCarListReqV2{" +
                "appId=" + appId +
                ",seqId=" + seqId +
                ",type=" + type +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        byteBuffer.put(type);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            appId = byteBuffer.getInt();
            seqId = byteBuffer.getInt();
            type = byteBuffer.get();
        } catch (BufferUnderflowException e) {
            // If fewer than 9 bytes remain, the read fails as InvalidProtocolData instead of an
            // unchecked underflow.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        return 4 + 4 + 1;
    }
}
