/*
 * Carries three ints (appId, seqId, uid), a name string, an int flag, and then a map from Integer
 * keys to AppUserInfoMap values. marshall2 and unmarshall follow exactly that order, and size2
 * adds the 16 fixed int bytes to ProtoCodec's sizes for the string and the map.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserInfoResV2 implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public String name;
    public int flag;
    public HashMap<Integer, AppUserInfoMap> infos = new HashMap();

    @Override
    public final int size2() {
        // 12 covers the three leading ints and 4 covers the flag that follows name.
        return ((12 + ProtoCodec.calcMarshallSize(this.name)) + 4) + ProtoCodec.calcMarshallSize(this.infos);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        ProtoCodec.marshall(buffer, this.name);
        // flag sits between name and infos, so it can only be read after the string has been
        // consumed.
        buffer.putInt(this.flag);
        ProtoCodec.marshall(buffer, this.infos, AppUserInfoMap.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            this.name = ProtoCodec.unMarshallString(buffer);
            this.flag = buffer.getInt();
            // Entries are added into the existing infos map; an underflow anywhere above becomes
            // InvalidProtocolData.
            ProtoCodec.unMarshall(buffer, this.infos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
