/*
 * Encodes an outgoing message that carries an opaque payload after a header of uid, appId, seqId
 * and a short type. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupPayloadRequest implements Marshallable {

    public static final int URI = 0x7E583;

    public int uid;
    public int appId;
    public int seqId;
    public short type;
    public byte[] payload;

    @Override
    public int size() {
        // 4 + 4 + 4 for the three ints and 2 for type make 14 fixed bytes, plus whatever ProtoUtil
        // reports for payload. That total is the capacity marshall needs.
        return 4 + 4 + 4 + 2 + ProtoUtil.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putShort(type);
        ProtoUtil.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
