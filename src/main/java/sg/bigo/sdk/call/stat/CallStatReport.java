/*
 * Packs one IP call's stat for the wire. fill copies the stat's sequence id, uid and app id out of
 * an IPCallStat and flattens the whole stat to Parcel bytes. marshall writes the three ints and
 * then those bytes, and unmarshall reads them back in the same order.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoConst;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * One call's stat as the service reports it (uri ProtoConst.REQ_ID): the stat's sequence id, uid
 * and app id, then the stat itself as its parcel bytes.
 */
public class CallStatReport implements Marshallable {
    public static final int URI = ProtoConst.REQ_ID;

    public int seq;
    public int uid;
    public int appId;
    public byte[] stat;

    public void fill(IPCallStat callStat) {
        seq = callStat.sequenceId;
        uid = callStat.uid;
        appId = callStat.appId;
        // The pooled parcel is recycled in finally, so it goes back even when writeToParcel
        // throws.
        Parcel p = Parcel.obtain();
        try {
            callStat.writeToParcel(p, 0);
            stat = p.marshall();
        } finally {
            p.recycle();
        }
    }

    @Override
    public int size() {
        // Three ints of 4 bytes each make 12, plus whatever ProtoEncoder needs for stat; this must
        // match what marshall writes.
        return 4 * 3 + ProtoEncoder.calcMarshallSize(stat);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(appId);
        return ProtoEncoder.marshall(out, stat);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uid = in.getInt();
            appId = in.getInt();
            stat = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
