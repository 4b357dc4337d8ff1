/*
 * Send-only request of three ints: app id, uid and sequence id. marshall writes them in that
 * order, and decoding throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AppUidSeqRequest implements Marshallable {
    public static final int URI = 540445;

    public int appId;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // Three 4-byte ints make 12 bytes, matching the three putInt calls in marshall.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "appid:" + appId;
        ret += "uid:" + uid;
        ret += "seqid:" + seqId;
        return ret;
    }
}
