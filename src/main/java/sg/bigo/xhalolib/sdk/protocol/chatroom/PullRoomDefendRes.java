/*
 * Decodes a defend-pull response: an int sequence id, a one-byte flag, a map of long keys to int
 * counts, and a list of longs. It is read-only, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullRoomDefendRes implements Marshallable {

    public int seqId;
    public byte flag;
    public Map<Long, Integer> mapCounts = new HashMap<>();
    public List<Long> uidList = new ArrayList<>();

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            flag = buf.get();
            // The map has to be read before the list because the two sit back to back in the
            // buffer with no offsets, and ProtoCodec consumes each one in turn.
            ProtoCodec.unmarshallMap(buf, mapCounts, Long.class, Integer.class);
            ProtoCodec.unmarshallList(buf, uidList, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
