/*
 * Encodes and decodes a fixed 25-byte request: five ints, one flag byte and a final int timestamp.
 * The byte sits between ints, so the timestamp starts at offset 21 and is not 4-byte aligned
 * within the message.
 */
package sg.bigo.xhalolib.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class SendMsgWithSeqReq implements Marshallable {
    public int appId;
    public int uid;
    public int targetUid;
    public int serverSeq;
    public int clientVersion;
    public byte flag;
    public int timestamp;

    @Override
    public int size2() {
        // 5*4 + 1 + 4 = 25.
        return 4 + 4 + 4 + 4 + 4 + 1 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(targetUid);
        bb.putInt(serverSeq);
        bb.putInt(clientVersion);
        // A single byte; unmarshall must read it with get() at this same point, or every later
        // field shifts by the wrong width.
        bb.put(flag);
        bb.putInt(timestamp);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            targetUid = bb.getInt();
            serverSeq = bb.getInt();
            clientVersion = bb.getInt();
            flag = bb.get();
            timestamp = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
