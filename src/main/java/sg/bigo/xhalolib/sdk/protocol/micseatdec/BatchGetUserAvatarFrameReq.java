/*
 * Request carrying a sequence id and a list of user ids. It encodes the 4-byte seqid followed by
 * the uids list in ProtoCodec's collection encoding. size2 adds the list's encoded size to 4, so a
 * buffer sized from it fits marshall2 exactly.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BatchGetUserAvatarFrameReq implements Marshallable {
    public static int uri = 849181;

    public int seqid;
    public List<Integer> uids = new ArrayList<Integer>();

    @Override
    public String toString() {
        return "PCS_BatchGetUserAvatarFrameReq{" +
                "seqid=" + seqid +
                ", uids=" + uids +
                '}';
    }

    @Override
    public int size2() {
        return 4
                + ProtoCodec.collectionSize(uids);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        ProtoCodec.putCollection(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            // Decodes the id list into the uids list held by this instance, after seqid, matching
            // the order marshall2 writes.
            ProtoCodec.getCollection(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
