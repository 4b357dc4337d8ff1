/*
 * The body is five bytes: uid as a four-byte int, then opRes as a single byte, which is why size
 * returns 5 and not a multiple of four.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The server's answer to a token update: opRes 0 means stored.
 */
public final class PCS_UpdateDeviceTokenRes implements Marshallable {
    public int uid;
    public byte opRes;

    @Override
    public int size() {
        return 5;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.put(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // opRes is a signed byte, so a value above 127 on the wire reads back negative: 0xC8
            // (200) becomes -56.
            opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateDeviceTokenRes{" + "uid=" + (uid & 0xffffffffL) + ", opRes=" + opRes + "}";
    }
}
