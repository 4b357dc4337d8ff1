package sg.bigo.xhalolib.sdk.module.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * One part of the messages the service hands to the UI over the local socket: isLast marks the
 * final part; valid is false for a packet too short to read.
 */
public class MessageBatch implements Marshallable {
    public boolean isLast;
    public boolean valid = true;
    public List<YYMessage> messages = new ArrayList<>();

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.put((byte) (isLast ? 1 : 0));
        return ProtoCodec.marshall(bb, messages, YYMessage.class);
    }

    @Override
    public int size() {
        return 1 + ProtoCodec.calcMarshallSize(messages);
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            isLast = bb.get() != 0;
            ProtoCodec.unMarshall(bb, messages, YYMessage.class);
        } catch (BufferUnderflowException e) {
            valid = false;
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "MessageBatch{isLast=" + isLast + ", valid=" + valid + ", messages=" + messages.size() + "}";
    }
}
