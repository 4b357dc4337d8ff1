/*
 * Encodes three ints (appId, seqId, uid) followed by an Integer list of uids and a String list of
 * names. Both methods share that order, which differs from the declaration order: seqId and uid
 * are declared last but go on the wire second and third.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ListPacket implements Marshallable {
    public int appId;
    /**
     * Both lists start empty, so size2 and marshall2 can run before values are added; unmarshall
     * fills these same instances.
     */
    public List<Integer> uids = new ArrayList();
    public ArrayList<String> names = new ArrayList();
    public int uid;
    public int seqId;

    @Override
    public final int size2() {
        // 12 is the three ints, the two list sizes come from ProtoCodec, and the + 0 adds nothing.
        return ((12 + ProtoCodec.calcMarshallSize(this.uids)) + 0) + ProtoCodec.calcMarshallSize(this.names);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        ProtoCodec.marshall(buffer, this.uids, Integer.class);
        ProtoCodec.marshall(buffer, this.names, String.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            ProtoCodec.unMarshall(buffer, this.uids, Integer.class);
            // names is read only after uids has consumed its bytes, so swapping these reads would
            // misread both.
            ProtoCodec.unMarshall(buffer, this.names, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
