package sg.bigo.xhalolib.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them. The payload is the message's content
 * (an ImChatContent), which the server hands the target in its routed message (MultiRouteChatMsg).
 */
public class SendChatReq implements Marshallable {
    public int appId;
    public int uid;
    public int targetUid;
    public int seq;
    public int clientVersion;
    public byte flag;
    public byte[] payload;

    @Override
    public int size2() {
        return 4 + 4 + 4 + 4 + 4 + 1 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(targetUid);
        bb.putInt(seq);
        bb.putInt(clientVersion);
        bb.put(flag);
        ProtoCodec.marshall(bb, payload);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            targetUid = bb.getInt();
            seq = bb.getInt();
            clientVersion = bb.getInt();
            flag = bb.get();
            payload = ProtoCodec.unMarshallByteArray(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
