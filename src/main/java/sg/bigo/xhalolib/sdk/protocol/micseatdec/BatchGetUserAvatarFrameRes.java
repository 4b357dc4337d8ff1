/*
 * Response mapping integer keys to AFInfo frames, with a leading seqid and a trailing rescode.
 * Each AFInfo value is encoded by its own marshall2, so the map's size and layout follow AFInfo's
 * wire format. unmarshall reads seqid, the map and rescode in the order marshall2 writes them.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BatchGetUserAvatarFrameRes implements Marshallable {
    public static int uri = 849437;

    public int seqid;
    public Map<Integer, AFInfo> afMap = new HashMap<>();
    public int rescode;

    @Override
    public int size2() {
        return 4
                + ProtoCodec.mapSize(afMap)
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        ProtoCodec.putMap(out, afMap, AFInfo.class);
        out.putInt(rescode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            ProtoCodec.getMap(in, afMap, Integer.class, AFInfo.class);
            // rescode comes after the map, so it is only reached once the whole map has been
            // decoded.
            rescode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_BatchGetUserAvatarFrameRes{" +
                "seqid=" + seqid +
                ", af=" + afMap +
                ", rescode=" + rescode +
                '}';
    }
}
