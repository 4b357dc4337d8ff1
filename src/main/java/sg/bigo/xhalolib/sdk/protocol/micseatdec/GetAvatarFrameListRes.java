/*
 * Response to the paged list request, made of seqid, a list of AFInfo frames, then rescode. The
 * list uses ProtoCodec's collection format with each element written by AFInfo's own marshall2.
 * size2 therefore depends on every frame's strings and extension map.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetAvatarFrameListRes implements Marshallable {
    public static int uri = 848413;

    public int seqid;
    public List<AFInfo> afList = new ArrayList<>();
    public int rescode;

    @Override
    public int size2() {
        return 4
                + ProtoCodec.collectionSize(afList)
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        ProtoCodec.putCollection(out, afList, AFInfo.class);
        out.putInt(rescode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            ProtoCodec.getCollection(in, afList, AFInfo.class);
            rescode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Prints only the frame count, not each frame, so the output length does not grow with the
        // frames' strings.
        return "PCS_GetAvatarFrameListRes{" +
                "seqid=" + seqid +
                ", afList=" + afList.size() +
                ", rescode=" + rescode +
                '}';
    }

}
