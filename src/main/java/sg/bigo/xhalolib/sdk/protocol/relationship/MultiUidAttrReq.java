/*
 * Send-only request carrying the sender's uid, an app id and a sequence id, followed by a list of
 * uids and a list of attribute names, each encoded through ProtoUtil.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class MultiUidAttrReq implements Marshallable{
    
    public static final int uri = 567069;

    public int myUid;
    public int appId;
    public int seqId;
    public Vector<Integer> uids  = new Vector<Integer>();
    public Vector<String> attrs  = new Vector<String>();
    
    @Override
    public int size() {
        // 12 bytes for the three ints, plus ProtoUtil's size for each list, taken separately and
        // in the same order that marshall() writes them.
        return 12 + ProtoUtil.calcMarshallSize(uids) + ProtoUtil.calcMarshallSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        // The uid list comes before the attribute list on the wire, so these two calls keep that
        // order.
        ProtoUtil.marshall(out, uids, Integer.class);
        ProtoUtil.marshall(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("myUid:").append( myUid);
        sb.append(", appId:").append(appId);
        sb.append(", seqId:").append(seqId);
        sb.append(", uids size:").append(uids.size());
        // The label reads otherAttr, but the value appended is the count of entries in attrs, not
        // their contents.
        sb.append(", otherAttr:").append(attrs.size());

        return sb.toString();
    }
    
}
