/*
 * Encodes a dial-back call request as a fixed run of wire fields: size() predicts the byte count,
 * marshall() writes the fields into the caller's buffer, and unmarshall() reads them back in the
 * same order. All three methods must list the fields identically, because adding or moving a field
 * in one shifts every later field on the wire. A read past the end of the input reaches the caller
 * as InvalidProtocolData, not as BufferUnderflowException.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Asks the server to ring both phones of a dial-back call (answered by DialbackCallRequestRes, uri 1024541).
 */
public class DialbackCallRequest implements Marshallable {
    /**
     * Not written by marshall(); the encoded body holds only the instance fields below.
     */
    public static final int URI = 1024285;
    public int seqId;
    public int uid;
    public byte[] callerPhone;
    public int calleeUid;
    public byte[] calleePhone;
    public int appId;
    public byte clientType;
    public int spType;
    public int allocRes;
    /**
     * Starts as an empty map, so size() and marshall() always have a map to encode; unmarshall()
     * decodes into this same instance rather than replacing it.
     */
    public Map<Short, Integer> extras = new HashMap<>();

    @Override
    public int size() {
        // The fixed part is 4+4+4+4+1+4+4 = 25 bytes for the six ints and the one-byte clientType,
        // plus ProtoEncoder's sizes for the two phone arrays and the extras map.
        return 4 + 4 + ProtoEncoder.calcMarshallSize(callerPhone) + 4 + ProtoEncoder.calcMarshallSize(calleePhone) + 4 + 1 + 4 + 4 + ProtoEncoder.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        ProtoEncoder.marshall(out, callerPhone);
        out.putInt(calleeUid);
        ProtoEncoder.marshall(out, calleePhone);
        out.putInt(appId);
        // clientType is the only one-byte fixed field, and it must stay between appId and spType
        // on both write and read.
        out.put(clientType);
        out.putInt(spType);
        out.putInt(allocRes);
        // Only the value class is passed when encoding; the Short key class appears only on the
        // decoding side.
        ProtoEncoder.marshall(out, extras, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            callerPhone = ProtoEncoder.unMarshallBytes(in);
            calleeUid = in.getInt();
            calleePhone = ProtoEncoder.unMarshallBytes(in);
            appId = in.getInt();
            clientType = in.get();
            spType = in.getInt();
            allocRes = in.getInt();
            // Decodes entries with Short keys and Integer values, in the position marshall() wrote
            // the map.
            ProtoEncoder.unMarshall(in, extras, Short.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Ints are masked with 0xFFFFFFFFL so they print unsigned, e.g. a uid of -1 shows as
        // 4294967295; the phone arrays become text in the platform default charset, and null
        // prints as empty.
        return "DialbackCallRequest{"
                + " seqId=" + (seqId & 0xFFFFFFFFL)
                + " uid=" + (uid & 0xFFFFFFFFL)
                + " callerPhone=" + (callerPhone == null ? "" : new String(callerPhone))
                + " calleeUid=" + (calleeUid & 0xFFFFFFFFL)
                + " calleePhone=" + (calleePhone == null ? "" : new String(calleePhone))
                + " appId=" + (appId & 0xFFFFFFFFL)
                + " clientType=" + clientType
                + " spType=" + (spType & 0xFFFFFFFFL)
                + " allocRes=" + (allocRes & 0xFFFFFFFFL)
                + " extras=" + extras + "}";
    }
}
