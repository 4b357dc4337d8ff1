/*
 * Notification message of two longs, seven ints, a list of Integer players, a long timestamp and a
 * jsonInfo string, in that wire order. The players list is built with the object, and unmarshall
 * decodes into that same list in place. All three methods step through the fields in one sequence,
 * and changing the order in one method but not the others misaligns decoding.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GameStatusChangedNotify implements Marshallable {
    public long gid;
    public long chatRoomId;
    public int gameType;
    public int gameStatus;
    public int action;
    public int fromUid;
    public int toUid;
    public int position;
    public int round;
    public List<Integer> players = new ArrayList<>();
    public long timestamp;
    public String jsonInfo;

    @Override
    public int size2() {
        // 52 fixed bytes (two longs, seven ints and the timestamp long) plus ProtoCodec's sizes
        // for players and jsonInfo.
        return 8 + 8 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(players) + 8 + ProtoCodec.calcMarshallSize(jsonInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(gid);
        bb.putLong(chatRoomId);
        bb.putInt(gameType);
        bb.putInt(gameStatus);
        bb.putInt(action);
        bb.putInt(fromUid);
        bb.putInt(toUid);
        bb.putInt(position);
        bb.putInt(round);
        // The list sits between the fixed ints and timestamp, so its encoded length decides where
        // timestamp is found on read.
        ProtoCodec.marshall(bb, players, Integer.class);
        bb.putLong(timestamp);
        ProtoCodec.marshall(bb, jsonInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            gid = bb.getLong();
            chatRoomId = bb.getLong();
            gameType = bb.getInt();
            gameStatus = bb.getInt();
            action = bb.getInt();
            fromUid = bb.getInt();
            toUid = bb.getInt();
            position = bb.getInt();
            round = bb.getInt();
            ProtoCodec.unMarshall(bb, players, Integer.class);
            timestamp = bb.getLong();
            jsonInfo = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
