/*
 * Response to the latest-list request, made of seqid, a list of AFInfo frames, rescode and a
 * 64-bit now value, in that wire order. size2 is 4 + the list's encoded size + 4 + 8. unmarshall
 * must read the list fully before rescode and now can be reached.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetLatestAFListRes implements Marshallable {
    public static int uri = 848925;

    public int seqid;
    public List<AFInfo> afList = new ArrayList<>();
    public int rescode;
    public long now;

    @Override
    public int size2() {
        return 4
                + ProtoCodec.collectionSize(afList)
                + 4
                + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        ProtoCodec.putCollection(out, afList, AFInfo.class);
        out.putInt(rescode);
        // now is the last field, so reading stops after these 8 bytes and any bytes beyond stay in
        // the buffer.
        out.putLong(now);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            ProtoCodec.getCollection(in, afList, AFInfo.class);
            rescode = in.getInt();
            now = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetLatestAFListRes{" +
                "seqid=" + seqid +
                ", af=" + afList +
                ", rescode=" + rescode +
                ", now=" + now +
                '}';
    }

}
