/*
 * Encodes a send-only 20-byte request naming a room, its owner and a game type. unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class OwnerRoomRequest implements Marshallable {
    public int seqId;
    public long roomId;
    public int ownerUid;  // 房主uid
    public int gameType;

    @Override
    public int size2() {
        // This is a constant because every field is fixed width: 4 + 8 + 4 + 4.
        return 20;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        // The wire order is seqId, roomId, ownerUid, gameType. toString prints ownerUid before
        // roomId instead.
        in.putInt(seqId);
        in.putLong(roomId);
        in.putInt(ownerUid);
        in.putInt(gameType);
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
        // seqId and ownerUid are masked so they print as unsigned.
        resultBuilder.append(seqId & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("ownerUid(");
        resultBuilder.append(ownerUid & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("roomId(");
        resultBuilder.append(roomId);
        resultBuilder.append(") ");

        resultBuilder.append("gameType(");
        resultBuilder.append(gameType);
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
