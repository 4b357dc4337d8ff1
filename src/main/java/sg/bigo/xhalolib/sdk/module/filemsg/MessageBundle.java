package sg.bigo.xhalolib.sdk.module.filemsg;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * One part of a chat-history bundle read from the local socket; finished marks the last part, and
 * the reader joins the parts' messages until it arrives.
 */
public class MessageBundle implements Marshallable {
    public boolean finished = true;
    public List<YYMessage> messages = new ArrayList<>();

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.put((byte) (finished ? 1 : 0));
        return ProtoCodec.marshall(bb, messages, YYMessage.class);
    }

    @Override
    public int size() {
        return 1 + ProtoCodec.calcMarshallSize(messages);
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        finished = bb.get() != 0;
        ProtoCodec.unMarshall(bb, messages, YYMessage.class);
    }

    @Override
    public String toString() {
        return "MessageBundle{finished=" + finished + ", messages=" + messages.size() + "}";
    }
}
