/*
 * Encodes a send-only 28-byte request naming a room, a game, a round and a player, and renders it
 * for logs. unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomPlayerRequest implements Marshallable {
    public int seqId;
    public long roomId;
    public long gameId;
    public int gameRoundId;
    public int playerUid;

    @Override
    public int size2() {
        // The size is 4 + 8 + 8 + 4 + 4, matching the five puts in marshall2. A change to either
        // must be made in both.
        return 28;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(seqId);
        in.putLong(roomId);
        in.putLong(gameId);
        in.putInt(gameRoundId);
        in.putInt(playerUid);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("seqid(");
        // The mask prints seqId as unsigned.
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
        // playerUid is printed as a signed int, so a value above 2^31-1 shows as negative here.
        resultBuilder.append(playerUid);
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
