/*
 * Encodes one follow event: sender uid and name, target uid, two single-byte codes and an int
 * time, in that order. The only variable-length part is nameFrom, so size2 depends on it while
 * every other field adds a fixed byte count.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PCS_YYFollowEvent implements Marshallable {
    public int uidFrom;
    public String nameFrom;
    public int uidTo;
    public byte followAction;
    public byte newRelation;
    public int time;

    @Override
    public int size2() {
        // Fixed parts sum to 4 + 4 + 1 + 1 + 4 = 14 bytes; the total is 14 plus whatever
        // ProtoCodec reports for nameFrom.
        return 4 + ProtoCodec.calcMarshallSize(nameFrom) + 4 + 1 + 1 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uidFrom);
        ProtoCodec.marshall(bb, nameFrom);
        bb.putInt(uidTo);
        bb.put(followAction);
        bb.put(newRelation);
        bb.putInt(time);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uidFrom = bb.getInt();
            nameFrom = ProtoCodec.unMarshallString(bb);
            uidTo = bb.getInt();
            followAction = bb.get();
            newRelation = bb.get();
            time = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
