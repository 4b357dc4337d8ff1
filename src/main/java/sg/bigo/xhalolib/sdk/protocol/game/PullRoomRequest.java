/*
 * Encodes a send-only 17-byte request carrying seqId, roomId, uid and a one-byte pullType.
 * Decoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PullRoomRequest implements Marshallable {
    public int seqId;
    public long roomId;
    public int uid;
    public byte pullType;

    @Override
    public int size2() {
        // The size is 4 + 8 + 4 + 1, because the trailing pullType takes a single byte.
        return 17;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(seqId);
        in.putLong(roomId);
        in.putInt(uid);
        in.put(pullType);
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
        // seqId and uid are masked so they print as unsigned.
        resultBuilder.append(seqId & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("roomId(");
        resultBuilder.append(roomId);
        resultBuilder.append(") ");

        resultBuilder.append("uid(");
        resultBuilder.append(uid & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("pullType(");
        // pullType is a signed byte, so values above 127 print as negative.
        resultBuilder.append(pullType);
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
