/*
 * Holds a reply of a sequence id followed by an Integer-to-Integer map, encoded and decoded in
 * that order through ProtoCodec; size2 counts the same bytes that marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AppVoiceModeRes implements Marshallable {

    public int seqId;

    public HashMap<Integer, Integer> uinfos;

    public AppVoiceModeRes() {
        uinfos = new HashMap<Integer, Integer>();
    }

    @Override
    public int size2() {
        // Four bytes for seqId plus the codec's size for the map.
        return 4 + ProtoCodec.calcMarshallSize(uinfos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqId);
        ProtoCodec.marshall(out, uinfos, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // Entries are decoded into the existing uinfos map; a buffer that ends early, in seqId
            // or in the map, is reported as InvalidProtocolData.
            ProtoCodec.unMarshall(in, uinfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_GetAppVoiceModeRes" + "seqId = " + seqId + " uinfos size = " + uinfos.size();
    }

}
