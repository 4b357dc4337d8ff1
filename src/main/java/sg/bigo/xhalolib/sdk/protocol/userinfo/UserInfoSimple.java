/*
 * Carries three ints (appId, seqId, uid) followed by one string, text. Both directions use that
 * order, even though text is declared before uid.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserInfoSimple implements Marshallable {
    public int appId;
    public int seqId;
    public String text;
    public int uid;

    @Override
    public final int size2() {
        // 12 for the three ints plus ProtoCodec's size for text, where the + 0 adds nothing.
        return (12 + ProtoCodec.calcMarshallSize(this.text)) + 0;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        ProtoCodec.marshall(buffer, this.text);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            // text comes last on the wire, so it is read after all three ints; an underflow
            // anywhere becomes InvalidProtocolData.
            this.text = ProtoCodec.unMarshallString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
