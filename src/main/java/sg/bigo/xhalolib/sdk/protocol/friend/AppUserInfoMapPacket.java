/*
 * Moves a map from Integer keys to AppUserInfoMap values. The map is framed by myUid, appId, seqId
 * and a flag byte, and followed by a source byte and a short. Decoding reads the two trailing
 * fields only while bytes remain, so shorter buffers without them still decode.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public final class AppUserInfoMapPacket
        implements
            Marshallable {
    @Override
    public final int size2() {
        // 13 = three ints + the flag byte; ProtoCodec adds the map's size; then 1 for source and 2
        // for extraShort.
        return 13 + ProtoCodec.sizeOf(userInfoMap) + 1+2;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        // flag is written before the map, so the reader has to consume it before calling readMap.
        out.put(flag);

        ProtoCodec.writeMap(out, userInfoMap, AppUserInfoMap.class);
        out.put(source);
        out.putShort(extraShort);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {

        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            flag = in.get();

            // Entries are read into the userInfoMap instance that is created along with the field.
            ProtoCodec.readMap(in, userInfoMap, Integer.class,
                    AppUserInfoMap.class);

            // 可选字段
            if (in.hasRemaining() ){
                source = in.get();
            }
            // If exactly one byte remains after source, getShort underflows and the packet is
            // rejected as InvalidProtocolData.
            if (in.hasRemaining()) {
            	extraShort=in.getShort();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    public int myUid;
    public int appId;
    public int seqId;
    public HashMap<Integer, AppUserInfoMap> userInfoMap

    = new HashMap<Integer, AppUserInfoMap>();
    public byte flag;
    public byte source;
    public short extraShort;
}
