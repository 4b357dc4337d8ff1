/*
 * Encodes and decodes one fixed-size record of five ints, used as the element type of the member
 * list in GetFrozenMemberRes. Its layout never varies, so size2 is a constant that must equal the
 * number of bytes marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class FrozenMemberItem implements Marshallable {
    public int uid;
    public int status;
    public int frozenLength;
    public int expireTime;
    public int nowServer;

    @Override
    public int size2() {
        // Five 4-byte ints make 20 bytes, so three items take 60 bytes of item data plus whatever
        // ProtoCodec adds for the list itself.
        return 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(status);
        bb.putInt(frozenLength);
        bb.putInt(expireTime);
        bb.putInt(nowServer);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            status = bb.getInt();
            frozenLength = bb.getInt();
            expireTime = bb.getInt();
            nowServer = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
