package sg.bigo.xhalolib.sdk.protocol;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * A packet whose body starts with the header its subclasses extend: the 4-byte seqId.
 */
public abstract class ProtocolRequest implements Marshallable {
    public int seqId;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        this.seqId = bb.getInt();
    }

    @Override
    public String toString() {
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ")";
    }
}
