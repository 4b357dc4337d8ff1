/*
 * Send-only message of four ints: app id, uid, sequence id and operation result. marshall writes
 * them in that order, and unmarshall is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AppOpResult implements Marshallable {
    public static final int URI = 539933;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;

    public int appId;
    public int uid;
    public int seqId;
    public int opResult;

    @Override
    public int size() {
        // Four 4-byte ints give 16 bytes. This value must change whenever marshall writes a
        // different set of fields.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The buffer needs 16 bytes free at its position, or putInt throws
        // BufferOverflowException.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(opResult);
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
        ret += "opRes:" + opResult;
        return ret;
    }
}
