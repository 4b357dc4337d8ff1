/*
 * Encodes and decodes a 64-bit group id, a 32-bit sequence id and a list of integer user ids, in
 * that order. size adds the fixed header to the list size that ProtoHelper reports, so size and
 * marshall must stay in step.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class GidIdListInfo implements Marshallable {
    public long gid;
    public int seqId;
    public Vector<Integer> uids = new Vector<Integer>();

    /**
     * 8 bytes for the long gid plus 4 for the int seqId.
     */
    private static final int BASE_SIZE = 12;

    public int size() {
        return BASE_SIZE + ProtoHelper.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putLong(gid);
        dst.putInt(seqId);
        ProtoHelper.marshall(dst, uids, Integer.class);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            gid = src.getLong();
            seqId = src.getInt();
            // The list is read last, after the 12-byte fixed header.
            ProtoHelper.unMarshall(src, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
