/*
 * Pairs an int appId with one string, both set through the constructor and encoded as the int
 * followed by ProtoCodec's string form.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class IntStringPacket implements Marshallable {
    public int appId;
    public String text;

    /**
     * Stores both values as given with no check, so a null text reaches calcMarshallSize and
     * marshall unchanged.
     */
    public IntStringPacket(int _app, String _text) {
        this.appId = _app;
        this.text = _text;
    }

    @Override
    public final int size2() {
        // 4 bytes for appId, where the + 0 adds nothing; the rest is the string size that
        // ProtoCodec computes.
        return (4 + 0) + ProtoCodec.calcMarshallSize(this.text);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        ProtoCodec.marshall(buffer, this.text);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            // Reads the string that marshall2 wrote after the int; an underflow in either read
            // becomes InvalidProtocolData.
            this.text = ProtoCodec.unMarshallString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
