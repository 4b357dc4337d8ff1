/*
 * Request message of six fixed-size fields and a trailing string, written and read in the order
 * seqId, gid, chatId, gameType, action, position, jsonInfo. The same order governs size2,
 * marshall2 and unmarshall, because the encoding is purely positional.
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
public class GamePlayerActionReq implements Marshallable {
    public int seqId;
    public long gid;
    public long chatId;
    public int gameType;
    public int action;
    public int position;
    public String jsonInfo;

    @Override
    public int size2() {
        // 32 fixed bytes (one int, two longs, three ints) plus ProtoCodec's size for jsonInfo.
        return 4 + 8 + 8 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(jsonInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putLong(gid);
        bb.putLong(chatId);
        bb.putInt(gameType);
        bb.putInt(action);
        bb.putInt(position);
        ProtoCodec.marshall(bb, jsonInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            gid = bb.getLong();
            chatId = bb.getLong();
            gameType = bb.getInt();
            action = bb.getInt();
            position = bb.getInt();
            jsonInfo = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // Running short of bytes becomes InvalidProtocolData; fields read before that point
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
