/*
 * Encodes a request that sends one gift type in a room to a list of target users. marshall2 writes
 * four ints, then the roomId long, then the toUids collection through ProtoCodec. size2 adds the
 * collection's encoded size to the fixed 24 bytes, so the caller can size the buffer first.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * giftTypeId 礼物Id
 * roomId 房间Id
 * toUids 发送人员列表
 */
public final class SendFacePacketReq implements Marshallable {

    public int seqId;
    public int appId;
    public int fromUid;
    public int giftTypeId;
    public long roomId;
    /**
     * The list starts empty, so marshall2 and size2 can run even when the caller adds no targets.
     */
    public List<Integer> toUids = new ArrayList<Integer>();

    public SendFacePacketReq() {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // fromUid is written first, ahead of appId and seqId. The wire order differs from the
        // declaration order, and it is the wire order the receiver relies on.
        out.putInt(fromUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(giftTypeId);
        out.putLong(roomId);
        ProtoCodec.marshallCollection(out, toUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {

    }

    @Override
    public int size2() {
        // The fixed 24 bytes are four 4-byte ints plus the 8-byte roomId.
        return 24 + ProtoCodec.collectionSize(toUids);
    }

    @Override
    public String toString() {
        return "PCS_SendFacePacketReq{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", fromUid=" + fromUid +
                ", giftTypeId=" + giftTypeId +
                ", roomId=" + roomId +
                ", toUids=" + toUids +
                '}';
    }
}
