/*
 * Decodes the reply to a room status query and formats it for logs; it is decode-only, because
 * size2 and marshall2 throw. The body carries seqId, the room and game ids, the round, type and
 * status, timing fields and a JSON string. resCode comes last, after the string.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomStatusResponse implements Marshallable {
    public int seqId;
    public long roomId;
    public long gameId;
    public int gameRoundId;
    public int gameType;
    public int status;
    public long statusTime;
    public int countDown;
    public long gameStartTime;
    public String statusDataJsonObj;

    /**
     * This field is read after statusDataJsonObj, so its offset depends on the string's encoded
     * length.
     */
    public int resCode;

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
        // The nine fixed fields take 52 bytes (4 + 8 + 8 + 4 + 4 + 4 + 8 + 4 + 8). Here countDown
        // precedes gameStartTime, the reverse of RoomStatusPush, so the two layouts cannot share
        // one reader.
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            gameId = in.getLong();
            gameRoundId = in.getInt();
            gameType = in.getInt();
            status = in.getInt();
            statusTime = in.getLong();
            countDown = in.getInt();
            gameStartTime = in.getLong();
            statusDataJsonObj = ProtoCodec.unMarshallShortString(in);
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // Writes a verbose log entry, then rethrows the underflow as InvalidProtocolData.
            // Fields read before the failure stay set.
            Logger.v("TAG", "");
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

        resultBuilder.append("status(");
        resultBuilder.append(status);
        resultBuilder.append(") ");

        resultBuilder.append("statusTime(");
        resultBuilder.append(statusTime);
        resultBuilder.append(") ");

        resultBuilder.append("countDown(");
        resultBuilder.append(countDown);
        resultBuilder.append(") ");

        resultBuilder.append("gameStartTime(");
        resultBuilder.append(gameStartTime);
        resultBuilder.append(") ");

        // resCode is printed before the JSON string, although on the wire it comes after it.
        resultBuilder.append("resCode(");
        resultBuilder.append(resCode);
        resultBuilder.append(") ");

        resultBuilder.append("statusDataJsonObj(");
        resultBuilder.append((statusDataJsonObj != null) ? statusDataJsonObj : "null");
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
