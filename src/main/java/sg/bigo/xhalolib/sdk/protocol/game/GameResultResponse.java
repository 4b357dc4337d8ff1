/*
 * Decodes the result of a game action and renders it for logging. The fields mirror the layout of
 * GameActionRequest, with rescode inserted before the trailing JSON string. Only decoding works;
 * size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GameResultResponse implements Marshallable {
    public int seqId;
    public long roomId;
    public long gameId;
    public int gameRoundId;
    public int playerUid;
    public int actionId;
    public int rescode;
    public String resultJsonObj;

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
        // The fixed part is 36 bytes (4 + 8 + 8 + 4 + 4 + 4 + 4) and the string follows it. A
        // shorter buffer, or an underflow while reading the string, ends as InvalidProtocolData
        // with the earlier fields already set.
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            gameId = in.getLong();
            gameRoundId = in.getInt();
            playerUid = in.getInt();
            actionId = in.getInt();
            rescode = in.getInt();
            resultJsonObj =  ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("seqid(");
        // seqId and playerUid are masked so they print as unsigned.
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

        resultBuilder.append("rescode(");
        resultBuilder.append(rescode);
        resultBuilder.append(") ");

        resultBuilder.append("resultJsonObj(");
        // A null string prints as the literal null.
        resultBuilder.append((resultJsonObj != null) ? resultJsonObj : "null");
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
