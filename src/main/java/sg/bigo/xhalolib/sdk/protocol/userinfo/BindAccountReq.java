/*
 * Encodes and decodes a request made of three ints followed by two strings. marshall2 and
 * unmarshall walk the fields in one fixed order. size2 adds the 12 fixed bytes to ProtoCodec's
 * size for each string, so the three methods must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class BindAccountReq implements Marshallable {
    public int appId;
    public int seqId;
    public int action;
    public String bindIdentity;
    public String unbindIdentity;

    @Override
    public int size2() {
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(bindIdentity) + ProtoCodec.calcMarshallSize(unbindIdentity);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putInt(action);
        // bindIdentity goes before unbindIdentity; swapping them here without swapping the reads
        // below would exchange the two values on the reading side.
        ProtoCodec.marshall(bb, bindIdentity);
        ProtoCodec.marshall(bb, unbindIdentity);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            action = bb.getInt();
            bindIdentity = ProtoCodec.unMarshallString(bb);
            unbindIdentity = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
