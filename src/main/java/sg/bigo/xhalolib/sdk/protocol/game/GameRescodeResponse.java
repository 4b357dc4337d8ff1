/*
 * Decodes the same 20-byte layout as GameIdResponse (seqId, gameId, rescode, gameType) and formats
 * it for logs. It is receive-only, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GameRescodeResponse implements Marshallable {
    public int seqId;
    public long gameId;
    public int rescode;
    public int gameType;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Four reads totalling 20 bytes, in wire order. A shorter buffer is rethrown as
        // InvalidProtocolData, with the fields read before the underflow already set.
        try {
            seqId = in.getInt();
            gameId = in.getLong();
            rescode = in.getInt();
            gameType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("seqid(");
        // The mask prints seqId as unsigned.
        resultBuilder.append(seqId & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("gameId(");
        resultBuilder.append(gameId);
        resultBuilder.append(") ");

        resultBuilder.append("rescode(");
        resultBuilder.append(rescode);
        resultBuilder.append(") ");

        resultBuilder.append("gameType(");
        resultBuilder.append(gameType);
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
