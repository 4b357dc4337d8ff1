/*
 * Serializes and decodes a user record: uid, time, appId, a ProtoCodec string name, a short level
 * and a one-byte kind. Both directions use the same field order, and size2 sums the same fields.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserRecord implements Marshallable {
    public int uid;
    public long time;
    public int appId;
    public String name;
    public short level;
    public byte kind;

    @Override
    public final int size2() {
        // The fixed-width parts total 19 bytes: 4 + 8 + 4 + 2 + 1. The name adds whatever
        // ProtoCodec needs for it.
        return 4 + 8 + 4 + ProtoCodec.calcMarshallSize(name) + 2 + 1;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(time);
        out.putInt(appId);
        ProtoCodec.marshall(out, name);
        out.putShort(level);
        out.put(kind);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The reads follow marshall2's order exactly. A short buffer at any point becomes
        // InvalidProtocolData.
        try {
            uid = in.getInt();
            time = in.getLong();
            appId = in.getInt();
            name = ProtoCodec.unMarshallShortString(in);
            level = in.getShort();
            kind = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
