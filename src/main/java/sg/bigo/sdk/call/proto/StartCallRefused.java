/*
 * Carries sid and srcUid as 32-bit ints and the reason as a 16-bit short, ten bytes;
 * PStartCallRefused stores its reason in one byte instead, so the two do not share a wire layout.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The peer refused a start call (uri 11720); reason 1, 3, 4 or 5 tells why.
 */
public class StartCallRefused implements Marshallable {
    public int sid;
    public int srcUid;
    public short reason;

    @Override
    public int size() {
        return 4 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(srcUid);
        out.putShort(reason);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A nine-byte buffer sets sid and srcUid, then fails on the short and raises
        // InvalidProtocolData.
        try {
            sid = in.getInt();
            srcUid = in.getInt();
            reason = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The reason prints signed, and the ids print unsigned.
        return "StartCallRefused{"
                + " sid=" + (sid & 0xFFFFFFFFL)
                + " srcUid=" + (srcUid & 0xFFFFFFFFL)
                + " reason=" + reason + "}";
    }
}
