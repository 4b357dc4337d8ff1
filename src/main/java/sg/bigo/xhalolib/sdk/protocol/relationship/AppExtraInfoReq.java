/*
 * Builds an outgoing request carrying an app id, a user id, a sequence id and a string-to-string
 * map, and writes them to a ByteBuffer. It is send-only, because unmarshall throws. The buffer is
 * sized from size() before marshall() runs, so both must cover the same fields in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class AppExtraInfoReq implements Marshallable{

    public static final int uri = 570141;
    
    public int appId;    
    public int uid;    
    public int seqId;   
    public Map<String, String> extraInfos =  new HashMap<String, String>(); 
    
    @Override
    public int size() {
        // The 12 covers the three 4-byte ints written first; the map's share is whatever ProtoUtil
        // reports for its encoding.
        return 12 + ProtoUtil.calcMarshallSize(extraInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out,extraInfos, String.class);
        return out;
    }

    
    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("appId:").append(appId);
        sb.append(", uid:").append(uid);
        sb.append(", seqId:").append(seqId);
        // Only the number of map entries is logged, not the keys or values.
        sb.append(", uinfos size:").append(extraInfos.size());
        
        return sb.toString();
    }
}
