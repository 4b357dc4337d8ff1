/*
 * Request message of five fixed-size fields in a set wire order: seqId, uid, gid, chatRoomId,
 * gameType. Reads and writes are positional, so moving a field in marshall2 without the same move
 * in unmarshall and size2 would misalign every later field.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GameGetMyStatusReq implements Marshallable {
    public int seqId;
    public int uid;
    public long gid;
    public long chatRoomId;
    public int gameType;

    @Override
    public int size2() {
        // Always 28 bytes: 4 + 4 + 8 + 8 + 4, with the two longs in the middle.
        return 4 + 4 + 8 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putLong(gid);
        bb.putLong(chatRoomId);
        bb.putInt(gameType);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            gid = bb.getLong();
            chatRoomId = bb.getLong();
            gameType = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
