/*
 * Request with appId, uid, seqId and a nickname string; the three ints form a fixed 12-byte prefix
 * and nickname follows in ProtoCodec's string layout, making it the only part whose size varies.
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
public class CancelFindNeighborReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public String nickname;

    @Override
    public int size2() {
        // 12 fixed bytes plus ProtoCodec's size for nickname, which must equal what marshall2 then
        // writes for it.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(nickname);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, nickname);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            nickname = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
