/*
 * Serializes a neighbor lookup request made of app id, uid and sequence id, a nickname string,
 * longitude and latitude as ints, and a count. The nickname sits between fixed-width ints, so its
 * encoded length, taken from ProtoCodec, decides where the later ints start on both write and
 * read.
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
public class FindNeighborReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public String nickname;
    public int longitude;
    public int latitude;
    public int count;

    @Override
    public int size2() {
        // The nickname is the only variable part. The six ints give 24 bytes, so a nickname
        // encoded in n bytes makes the total 24 + n.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(nickname) + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, nickname);
        bb.putInt(longitude);
        bb.putInt(latitude);
        bb.putInt(count);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            nickname = ProtoCodec.unMarshallString(bb);
            longitude = bb.getInt();
            latitude = bb.getInt();
            count = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
