/*
 * Response message of six ints, two lists of Integer, a long timestamp and a string, in that wire
 * order. Both lists are created once with the object, and unmarshall decodes into those same list
 * objects rather than assigning new ones. size2, marshall2 and unmarshall walk the fields in the
 * same sequence; since nothing tags a field, any change must be made in all three.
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
public class GameGetSnapshotRes implements Marshallable {
    public int seqId;
    public int resCode;
    public int gameType;
    public int gameStatus;
    public int round;
    public int currentUid;
    /**
     * Non-null from construction so that unmarshall has a list to fill.
     */
    public List<Integer> players = new ArrayList<>();
    public List<Integer> positions = new ArrayList<>();
    public long timestamp;
    public String jsonInfo;

    @Override
    public int size2() {
        // 32 fixed bytes (six ints and the timestamp long) plus ProtoCodec's sizes for both lists
        // and jsonInfo.
        return 4 + 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(players) + ProtoCodec.calcMarshallSize(positions) + 8 + ProtoCodec.calcMarshallSize(jsonInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(resCode);
        bb.putInt(gameType);
        bb.putInt(gameStatus);
        bb.putInt(round);
        bb.putInt(currentUid);
        ProtoCodec.marshall(bb, players, Integer.class);
        ProtoCodec.marshall(bb, positions, Integer.class);
        bb.putLong(timestamp);
        ProtoCodec.marshall(bb, jsonInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            resCode = bb.getInt();
            gameType = bb.getInt();
            gameStatus = bb.getInt();
            round = bb.getInt();
            currentUid = bb.getInt();
            ProtoCodec.unMarshall(bb, players, Integer.class);
            ProtoCodec.unMarshall(bb, positions, Integer.class);
            timestamp = bb.getLong();
            jsonInfo = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
