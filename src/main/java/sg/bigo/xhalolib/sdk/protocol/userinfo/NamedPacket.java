/*
 * Holds appId, a short flag, two strings (name and tag) and uid. The wire order is appId, flag,
 * name, tag, uid, which puts uid after the variable-length strings.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class NamedPacket implements Marshallable {
    public int appId;
    public String name;
    public short flag;
    public int uid;
    public String tag;

    @Override
    public final int size2() {
        // As a side effect, name is cut with ProtoCodec.truncate at 256 and stored back, so size2
        // must run before marshall2 for the written name to match the reported size.
        this.name = ProtoCodec.truncate(this.name, 256);
        // The 10 is appId (4) plus flag (2) plus uid (4).
        return (10 + ProtoCodec.calcMarshallSize(this.name)) + ProtoCodec.calcMarshallSize(this.tag);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putShort(this.flag);
        ProtoCodec.marshall(buffer, this.name);
        ProtoCodec.marshall(buffer, this.tag);
        // uid sits after both strings, so a decoder must read past name and tag to reach it, as
        // unmarshall does.
        buffer.putInt(this.uid);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.flag = buffer.getShort();
            this.name = ProtoCodec.unMarshallString(buffer);
            this.tag = ProtoCodec.unMarshallString(buffer);
            this.uid = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
