/*
 * Encodes and decodes an auth-token request tied to an app package: appId and seqId as ints, then
 * packageName and signature as ProtoCodec strings, in the same order both ways.
 */
package sg.bigo.xhalolib.sdk.proto.auth;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GetAuthTokenByPkgReq implements Marshallable {
    public int appId;
    public int seqId;
    public String packageName;
    public String signature;

    @Override
    public int size2() {
        // 8 fixed bytes for appId and seqId, plus the encoded size of each string as ProtoCodec
        // counts it; this must equal what marshall2 writes.
        return 4 + 4 + ProtoCodec.calcMarshallSize(packageName) + ProtoCodec.calcMarshallSize(signature);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, packageName);
        ProtoCodec.marshall(bb, signature);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Underflow from any read is rethrown as InvalidProtocolData; fields read before it keep
        // their new values.
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            packageName = ProtoCodec.unMarshallString(bb);
            signature = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
