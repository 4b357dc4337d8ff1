/*
 * Describes one recommended peer with a sequence id, peer uid, nickName, recomType, recomInfo,
 * weight, prompt and extraInfo, so four strings are mixed in between ints. Because the strings
 * vary in length, every field after nickName lands at an offset that depends on the encoded
 * lengths before it. marshall2 and unmarshall must therefore walk the exact same order, or every
 * later field is misread.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class RecommendBuddy implements Marshallable {
    public int seqId;
    public int peerUid;
    public String nickName;
    public int recomType;
    public String recomInfo;
    public int weight;
    public String prompt;
    public String extraInfo;

    @Override
    public int size2() {
        // The fixed part is four ints, or 16 bytes. If the four strings encode in a, b, c and d
        // bytes, the total is 16 + a + b + c + d.
        return 4 + 4 + ProtoCodec.calcMarshallSize(nickName) + 4 + ProtoCodec.calcMarshallSize(recomInfo) + 4 + ProtoCodec.calcMarshallSize(prompt) + ProtoCodec.calcMarshallSize(extraInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(peerUid);
        ProtoCodec.marshall(bb, nickName);
        bb.putInt(recomType);
        ProtoCodec.marshall(bb, recomInfo);
        bb.putInt(weight);
        ProtoCodec.marshall(bb, prompt);
        ProtoCodec.marshall(bb, extraInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            peerUid = bb.getInt();
            nickName = ProtoCodec.unMarshallString(bb);
            recomType = bb.getInt();
            recomInfo = ProtoCodec.unMarshallString(bb);
            weight = bb.getInt();
            prompt = ProtoCodec.unMarshallString(bb);
            extraInfo = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
