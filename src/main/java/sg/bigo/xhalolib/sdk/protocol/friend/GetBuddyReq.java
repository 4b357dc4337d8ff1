/*
 * Requests a page of buddy data using five ints (app id, sequence id, timeBase, curIndex, offset)
 * followed by a list of column name strings. The ints form a 20-byte prefix whose order must match
 * between marshall2 and unmarshall. The string list comes last, so its variable length does not
 * shift any fixed field.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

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
public class GetBuddyReq implements Marshallable {
    public int appId;
    public int seqId;
    public int timeBase;
    public int curIndex;
    public int offset;
    public List<String> infoColumns = new ArrayList<>();

    @Override
    public int size2() {
        // With the column list encoded in k bytes, the total is 20 + k.
        return 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(infoColumns);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putInt(timeBase);
        bb.putInt(curIndex);
        bb.putInt(offset);
        ProtoCodec.marshall(bb, infoColumns, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            timeBase = bb.getInt();
            curIndex = bb.getInt();
            offset = bb.getInt();
            ProtoCodec.unMarshall(bb, infoColumns, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
