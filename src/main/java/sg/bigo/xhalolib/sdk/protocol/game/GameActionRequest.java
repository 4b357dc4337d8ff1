/*
 * Builds an outgoing game action packet: six fixed-width fields followed by a JSON text string,
 * sized by size2 and written by marshall2. The class is send-only, because unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GameActionRequest implements Marshallable {
    public int seqId;
    public long roomId;
    public long gameId;
    public int gameRoundId;
    public int playerUid;
    public int actionId;
    public String actionJsonObj;

    @Override
    public int size2() {
        // The fixed part is 32 bytes: seqId 4, roomId 8, gameId 8, then gameRoundId, playerUid and
        // actionId at 4 each. The JSON string adds its ProtoCodec-encoded size.
        return 4 + 8 + 8 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(actionJsonObj);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(seqId);
        in.putLong(roomId);
        in.putLong(gameId);
        in.putInt(gameRoundId);
        in.putInt(playerUid);
        in.putInt(actionId);

        // The string goes last, so every fixed field keeps a constant offset.
        ProtoCodec.marshall(in, actionJsonObj);

        return in;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // This type has no decode path, and calling this always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("seqid(");
        // seqId and playerUid are masked to print as unsigned 32-bit values.
        resultBuilder.append(seqId & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("roomId(");
        resultBuilder.append(roomId);
        resultBuilder.append(") ");

        resultBuilder.append("gameId(");
        resultBuilder.append(gameId);
        resultBuilder.append(") ");

        resultBuilder.append("gameRoundId(");
        resultBuilder.append(gameRoundId);
        resultBuilder.append(") ");

        resultBuilder.append("playerUid(");
        resultBuilder.append(playerUid & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("actionId(");
        resultBuilder.append(actionId);
        resultBuilder.append(") ");

        resultBuilder.append("actionJsonObj(");
        resultBuilder.append((actionJsonObj != null) ? actionJsonObj : "null");
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
