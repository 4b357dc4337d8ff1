/*
 * Encodes and decodes the bill acknowledgement: the bill's callId as a ProtoEncoder byte field,
 * then uid and appId as ints, under a fixed URI constant.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Acknowledges a DialbackCallBillPush.
 */
public class DialbackCallBillRes implements Marshallable {
    public static final int URI = 1025053;
    public byte[] callId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // The byte field's encoded size plus 8 bytes for the two ints. It must match what marshall
        // writes.
        return ProtoEncoder.calcMarshallSize(callId) + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.marshall(out, callId);
        out.putInt(uid);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            callId = ProtoEncoder.unMarshallBytes(in);
            uid = in.getInt();
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
