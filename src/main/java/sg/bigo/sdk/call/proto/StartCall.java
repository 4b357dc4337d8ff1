package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Pages a member of a call (forwarded under uri 6088): caller and paged uid, channel sid, time,
 * flags (17, | 2 for video), the paged member's media server when the channel answer named it
 * (hasMsInfo 1), and the caller's description (params). targetUser is the paged member as the
 * receiver reads it.
 */
public class StartCall implements Marshallable {
    public int fromUid;
    public int toUid;
    public int sid;
    public int timestamp;
    public int flags;
    public byte hasMsInfo;
    public PYYMediaServerInfo msInfo;
    public CallExtraKeys params = new CallExtraKeys();
    public CallUidUser targetUser;

    @Override
    public int size() {
        return 4 * 5 + 1 + (hasMsInfo == 1 && msInfo != null ? msInfo.size() : 0) + params.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(flags);
        if (hasMsInfo == 1 && msInfo != null) {
            out.put(hasMsInfo);
            msInfo.marshall(out);
        } else {
            out.put((byte) 0);
        }
        return params.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            flags = in.getInt();
            hasMsInfo = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        if (hasMsInfo == 1) {
            msInfo = new PYYMediaServerInfo();
            msInfo.unmarshall(in);
        }
        params.unmarshall(in);
        targetUser = new CallUidUser();
        targetUser.uid = toUid;
    }

    @Override
    public String toString() {
        return "StartCall{from=" + (fromUid & 0xFFFFFFFFL) + " to=" + (toUid & 0xFFFFFFFFL) + " sid="
                + (sid & 0xFFFFFFFFL) + " flags=" + flags + " params=" + params + "}";
    }
}
