/*
 * The body runs uid, cookie as a ProtoEncoder byte array, seqId, pushType as a two-byte short,
 * then identifications as a ProtoEncoder string list. size sums the same pieces, 4 + cookie + 4 +
 * 2 + list, in the same order marshall and unmarshall use.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Reports the ids of the pushes this device received (uri 1324488, answered on 1324744 with
 * {@link PushMessageReportRes} under the same seqId).
 */
public final class PushReportReq implements Marshallable {
    public int uid;
    public byte[] cookie;
    public int seqId;
    public short pushType;
    /**
     * unmarshall hands this same list to ProtoEncoder to fill; it never assigns a new one.
     */
    public ArrayList<String> identifications = new ArrayList<>();

    @Override
    public int size() {
        return 4 + ProtoEncoder.calcMarshallSize(cookie) + 4 + 2 + ProtoEncoder.calcMarshallSize(identifications);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        // The cookie sits between uid and seqId, so its encoded length moves where seqId begins.
        out = ProtoEncoder.marshall(out, cookie);
        out.putInt(seqId);
        out.putShort(pushType);
        return ProtoEncoder.marshall(out, identifications, String.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            cookie = ProtoEncoder.unMarshallBytes(in);
            seqId = in.getInt();
            pushType = in.getShort();
            ProtoEncoder.unMarshall(in, identifications, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // cookie is left out of the printed form.
        return "PushReportReq{uid=" + (uid & 0xffffffffL) + ", seqId=" + seqId + ", pushType=" + pushType
                + ", identifications=" + identifications + "}";
    }
}
