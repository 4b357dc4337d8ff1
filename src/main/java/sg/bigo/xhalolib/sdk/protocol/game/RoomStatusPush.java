/*
 * Decodes an unsolicited room status message and formats it for logs. Unlike the replies in this
 * package it carries no seqId, so the body starts directly with roomId. Eleven fixed-width fields
 * come first and the JSON status text comes last. Encoding is unsupported, since size2 and
 * marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomStatusPush implements Marshallable {
    public long roomId;
    public long gameId;
    public int gameRoundId;
    public int gameType;
    public byte flags;
    public byte gameVersion;
    public int status;
    public long statusTime;
    public long gameStartTime;
    public int countDown;
    public int actionId;
    public String statusDataJsonObj;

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
        // The fixed part is 54 bytes: two 8-byte ids, two 4-byte ints, two single bytes, status at
        // 4, two 8-byte times, then countDown and actionId at 4 each. The order must match the
        // sender exactly. A short buffer becomes InvalidProtocolData, with the earlier fields
        // already filled.
        try {
            roomId = in.getLong();
            gameId = in.getLong();
            gameRoundId = in.getInt();
            gameType = in.getInt();
            // flags and gameVersion are single signed bytes.
            flags = in.get();
            gameVersion = in.get();
            status = in.getInt();
            statusTime = in.getLong();
            gameStartTime = in.getLong();
            countDown = in.getInt();
            actionId = in.getInt();
            statusDataJsonObj = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();

        // flags is decoded but not included in this text.
        resultBuilder.append("roomId(");
        resultBuilder.append(roomId);
        resultBuilder.append(") ");

        resultBuilder.append("gameId(");
        resultBuilder.append(gameId);
        resultBuilder.append(") ");

        resultBuilder.append("gameRoundId(");
        resultBuilder.append(gameRoundId);
        resultBuilder.append(") ");

        resultBuilder.append("gameType(");
        resultBuilder.append(gameType);
        resultBuilder.append(") ");

        resultBuilder.append("gameVersion(");
        resultBuilder.append(gameVersion);
        resultBuilder.append(") ");

        resultBuilder.append("status(");
        resultBuilder.append(status);
        resultBuilder.append(") ");

        resultBuilder.append("statusTime(");
        resultBuilder.append(statusTime);
        resultBuilder.append(") ");

        resultBuilder.append("gameStartTime(");
        resultBuilder.append(gameStartTime);
        resultBuilder.append(") ");

        resultBuilder.append("countDown(");
        resultBuilder.append(countDown);
        resultBuilder.append(") ");

        resultBuilder.append("actionId(");
        resultBuilder.append(actionId);
        resultBuilder.append(") ");

        resultBuilder.append("statusDataJsonObj(");
        // A null string prints as the word null.
        resultBuilder.append((statusDataJsonObj != null) ? statusDataJsonObj : "null");
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
