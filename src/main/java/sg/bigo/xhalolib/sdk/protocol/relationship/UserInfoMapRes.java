/*
 * Receive-only response that decodes the caller's uid, an app id and a sequence id, then an
 * int-keyed map of ExtraMapPack values through ProtoUtil. Its three header ints arrive in the same
 * order as the three that MultiUidAttrReq writes. The encoding methods throw.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class UserInfoMapRes implements Marshallable {

    public static final int uri = 567325;
    
    public int myUid;
    public int appId;    
    public int seqId;

    public Map<Integer, ExtraMapPack> userInfos =  new HashMap<Integer, ExtraMapPack>();  
    
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // The map begins right after the 12-byte header; Integer and ExtraMapPack tell
            // ProtoUtil how to decode each key and value.
            ProtoUtil.unMarshall(in, userInfos, Integer.class, ExtraMapPack.class);
        } catch (BufferUnderflowException bue) {
            // Truncated input anywhere in the message is reported as InvalidProtocolData.
            throw new InvalidProtocolData(bue);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("myUid:").append( myUid);
        sb.append(", appId:").append(appId);
        sb.append(", seqId:").append(seqId);
        // Only the entry count is logged, not the per-user data.
        sb.append(", userInfo size:").append(userInfos.size());

        return sb.toString();
    }

}
