/*
 * Request for message info that is only encoded. marshall2 writes appId, myUid and seqId, then the
 * myMsgInfo integer map through ProtoCodec, then lang, tokenType and version. size2 returns the
 * matching length, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MessageInfoRequest
        implements Marshallable {

    public int appId;

    public int myUid;

    public int seqId;

    /**
     * Starts as an empty map, not null; toString calls size() on it with no null check.
     */
    public Map<Integer, Integer> myMsgInfo = new HashMap<Integer, Integer>();

    public short lang;  // 语言

    public short tokenType;

    public int version;

    @Override
    public final int size2() {
        // 12 for the three leading ints, 2 each for lang and tokenType and 4 for version make 20
        // fixed bytes, plus the encoded size of the map.
        return 12 + 2 + 2 + 4
                + ProtoCodec.calcMarshallSize(myMsgInfo);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(appId);
        in.putInt(myUid);
        in.putInt(seqId);
        ProtoCodec.marshall(in, myMsgInfo, Integer.class);
        in.putShort(lang);
        in.putShort(tokenType);
        in.putInt(version);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append("appId(" + (0xffffffffL & appId) + ") ");
        tmp.append("myUid(" + (0xffffffffL & myUid) + ") ");
        tmp.append("seqId(" + (0xffffffffL & seqId) + ") ");
        tmp.append("myMsgInfo(" + myMsgInfo.size() + ") ");
        // Pairs are appended in HashMap iteration order, which need not match insertion order.
        for (Integer key : myMsgInfo.keySet()) {
            tmp.append("key(" + (0xffffffffL & key) + ") ");
            tmp.append("value(" + (0xffffffffL & myMsgInfo.get(key)) + ")");
        }
        tmp.append("lang(" + lang + ") ");
        tmp.append("tokenType(" + tokenType + ") ");
        tmp.append("version(" + version + ") ");
        return tmp.toString();
    }
}
