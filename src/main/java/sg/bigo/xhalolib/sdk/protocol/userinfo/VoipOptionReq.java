/*
 * Encodes a request of seven fixed-width fields followed by two byte arrays. marshall2 and
 * unmarshall walk the fields in the same order, with ProtoCodec handling the arrays. size2 must
 * sum exactly those widths, since a caller allocates the buffer from it.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class VoipOptionReq implements Marshallable {
    public int appId;
    public int uid;
    public int seq;
    public short callType;
    public int videoCodec;
    public byte showWindow;
    public int msgType;
    public byte[] subType;
    public byte[] clientInfo;

    @Override
    public int size2() {
        // The fixed part is three ints (12) + short (2) + int (4) + byte (1) + int (4) = 23 bytes,
        // followed by ProtoCodec's size for each array.
        return 4 + 4 + 4 + 2 + 4 + 1 + 4 + ProtoCodec.calcMarshallSize(subType) + ProtoCodec.calcMarshallSize(clientInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seq);
        bb.putShort(callType);
        bb.putInt(videoCodec);
        bb.put(showWindow);
        bb.putInt(msgType);
        ProtoCodec.marshall(bb, subType);
        ProtoCodec.marshall(bb, clientInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seq = bb.getInt();
            // callType is a two-byte short, so reading an int here would shift every later field
            // by two bytes.
            callType = bb.getShort();
            videoCodec = bb.getInt();
            showWindow = bb.get();
            msgType = bb.getInt();
            subType = ProtoCodec.unMarshallByteArray(bb);
            clientInfo = ProtoCodec.unMarshallByteArray(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
