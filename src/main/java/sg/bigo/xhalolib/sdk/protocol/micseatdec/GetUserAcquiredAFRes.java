/*
 * Response holding one AFInfo for the frame in use and a list of acquired frames, between a seqid
 * and a rescode. The single frame is written inline by its own marshall2 with no length or
 * presence marker. size2 therefore calls usingAf.size2(), and unmarshall decodes it in place
 * before the list.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetUserAcquiredAFRes implements Marshallable {
    public static int uri = 850973;

    public int seqid;
    /**
     * Starts as an empty AFInfo because size2, marshall2 and unmarshall call it directly. An empty
     * one still encodes all its fields.
     */
    public AFInfo usingAf = new AFInfo();
    public List<AFInfo> acquiredAf = new ArrayList<>();
    public int rescode;

    @Override
    public int size2() {
        return 4
                + usingAf.size2()
                + ProtoCodec.collectionSize(acquiredAf)
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        usingAf.marshall2(out);
        ProtoCodec.putCollection(out, acquiredAf, AFInfo.class);
        out.putInt(rescode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            usingAf.unmarshall(in);
            ProtoCodec.getCollection(in, acquiredAf, AFInfo.class);
            rescode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetUserAcquiredAFRes{" +
                "seqid=" + seqid +
                ", usingAf=" + usingAf +
                ", acquiredAf=" + acquiredAf +
                ", rescode=" + rescode +
                '}';
    }
}
