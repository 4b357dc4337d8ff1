/*
 * Encodes and decodes the dial-back bill. Three variable-size byte fields, sized and written by
 * ProtoEncoder, are interleaved with ints in one order shared by size, marshall and unmarshall.
 * Because those fields vary, the size is computed for each message rather than fixed.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The bill of a finished dial-back call, pushed by the server (uri 1024797).
 */
public class DialbackCallBillPush implements Marshallable {
    public byte[] callId;
    public int callerUid;
    public byte[] callerPhone;
    public int calleeUid;
    public byte[] calleePhone;
    public int status;
    public int startTime;
    public int endTime;
    public int reason;

    @Override
    public int size() {
        // The three byte fields as ProtoEncoder sizes them, plus six ints at 4 bytes each. Only
        // the byte fields make the total vary.
        return ProtoEncoder.calcMarshallSize(callId) + 4 + ProtoEncoder.calcMarshallSize(callerPhone) + 4 + ProtoEncoder.calcMarshallSize(calleePhone) + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.marshall(out, callId);
        out.putInt(callerUid);
        ProtoEncoder.marshall(out, callerPhone);
        out.putInt(calleeUid);
        ProtoEncoder.marshall(out, calleePhone);
        out.putInt(status);
        out.putInt(startTime);
        out.putInt(endTime);
        out.putInt(reason);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // unMarshallBytes reads each byte field in turn. The uids between them stay aligned
            // only while this order matches marshall.
            callId = ProtoEncoder.unMarshallBytes(in);
            callerUid = in.getInt();
            callerPhone = ProtoEncoder.unMarshallBytes(in);
            calleeUid = in.getInt();
            calleePhone = ProtoEncoder.unMarshallBytes(in);
            status = in.getInt();
            startTime = in.getInt();
            endTime = in.getInt();
            reason = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // new String(byte[]) decodes with the platform default charset. A null field prints as
        // empty text, and the ints print unsigned.
        return "DialbackCallBillPush{"
                + " callId=" + (callId == null ? "" : new String(callId))
                + " callerUid=" + (callerUid & 0xFFFFFFFFL)
                + " callerPhone=" + (callerPhone == null ? "" : new String(callerPhone))
                + " calleeUid=" + (calleeUid & 0xFFFFFFFFL)
                + " calleePhone=" + (calleePhone == null ? "" : new String(calleePhone))
                + " status=" + (status & 0xFFFFFFFFL)
                + " startTime=" + (startTime & 0xFFFFFFFFL)
                + " endTime=" + (endTime & 0xFFFFFFFFL)
                + " reason=" + (reason & 0xFFFFFFFFL) + "}";
    }
}
