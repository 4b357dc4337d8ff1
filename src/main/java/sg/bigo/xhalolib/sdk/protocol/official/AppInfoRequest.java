/*
 * Builds an outgoing request that is only written, never read: marshall2 writes appId, seqId and
 * myUid, then the otherAttr string list through ProtoCodec, then lang and auxFlag. size2 reports
 * the same length, so a buffer can be sized before writing, and unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AppInfoRequest
        implements Marshallable {

    public int appId;

    public int seqId;

    public int myUid;

    public ArrayList<String> otherAttr = new ArrayList<String>();

    public short lang;

    /**
     * Starts at 1, so 1 is sent unless a caller changes it.
     */
    public byte auxFlag = 1;

    @Override
    public final int size2() {
        // 12 covers the three 4-byte ints, 2 covers lang and 1 covers auxFlag, giving 15 fixed
        // bytes plus whatever ProtoCodec counts for the list.
        return 12 + 2 + 1 + ProtoCodec.calcMarshallSize(otherAttr);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(appId);
        in.putInt(seqId);
        in.putInt(myUid);
        ProtoCodec.marshall(in, otherAttr, String.class);
        in.putShort(lang);
        in.put(auxFlag);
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
        tmp.append("seqId(" + (0xffffffffL & seqId) + ") ");
        tmp.append("myUid(" + (0xffffffffL & myUid) + ") ");
        tmp.append("lang(" + (0xffffffffL & lang) + ") ");
        tmp.append("otherAttr(" + (otherAttr == null ? 0 : otherAttr.size()) + ") ");
        tmp.append("aux_flag(" + (0xffffffffL & auxFlag) + ") ");
        return tmp.toString();
    }
}
