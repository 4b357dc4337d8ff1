/*
 * Holds a user-info reply made of three ints (myUid, seqId, resCode) followed by a map from
 * Integer keys to AppUserInfoMap values. marshall2 and unmarshall use the same field order, and
 * size2 gives the byte count that marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AppGetUserInfoRes implements Marshallable {
    public int myUid;
    public int seqId;
    public int resCode;
    /**
     * Starts empty, so size2, marshall2 and toString work before any decode; unmarshall adds
     * entries into this same instance.
     */
    public HashMap<Integer, AppUserInfoMap> infos = new HashMap();

    @Override
    public final String toString() {
        return "PCS_AppGetUserInfoRes myUid:" + this.myUid + ",size:" + this.infos.size() + ",infos:" + this.infos;
    }

    @Override
    public final int size2() {
        // The fixed 12 bytes are the three ints; the map's share comes from
        // ProtoCodec.calcMarshallSize.
        return (4 + 8) + ProtoCodec.calcMarshallSize(this.infos);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.myUid);
        buffer.putInt(this.seqId);
        buffer.putInt(this.resCode);
        ProtoCodec.marshall(buffer, this.infos, AppUserInfoMap.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.myUid = buffer.getInt();
            this.seqId = buffer.getInt();
            this.resCode = buffer.getInt();
            ProtoCodec.unMarshall(buffer, this.infos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            // Callers only need to handle InvalidProtocolData; ints read before the shortfall keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
