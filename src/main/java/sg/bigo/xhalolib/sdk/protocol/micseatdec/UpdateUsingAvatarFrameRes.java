/*
 * Response to the update request, made of seqid, a list of AFInfo frames in uaf, then rescode. The
 * list uses ProtoCodec's collection encoding with each frame written by AFInfo's marshall2. size2
 * adds the list's encoded size to the 8 bytes of the two ints.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UpdateUsingAvatarFrameRes implements Marshallable {
    public static int uri = 850461;

    public int seqid;
    public List<AFInfo> uaf = new ArrayList<>();
    public int rescode;

    @Override
    public int size2() {
        return 4
                + ProtoCodec.collectionSize(uaf)
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        ProtoCodec.putCollection(out, uaf, AFInfo.class);
        out.putInt(rescode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            // uaf must be decoded completely before rescode, because rescode sits right after the
            // list on the wire.
            ProtoCodec.getCollection(in, uaf, AFInfo.class);
            rescode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateUsingAvatarFrameRes{" +
                "seqid=" + seqid +
                ", uaf=" + uaf +
                ", rescode=" + rescode +
                '}';
    }
}
