/*
 * Encodes and decodes a request of two ints, two byte arrays and a string. The arrays and the
 * string have variable sizes that ProtoCodec computes, so each one's offset depends on the lengths
 * of the fields before it. The three methods must therefore keep one order.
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
public class UpdatePasswordReq implements Marshallable {
    public int appId;
    public int seqId;
    public byte[] oldPassword;
    public byte[] newPassword;
    public String salt;

    @Override
    public int size2() {
        // 8 fixed bytes for appId and seqId, plus ProtoCodec's size for each byte array and for
        // the salt string.
        return 4 + 4 + ProtoCodec.calcMarshallSize(oldPassword) + ProtoCodec.calcMarshallSize(newPassword) + ProtoCodec.calcMarshallSize(salt);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, oldPassword);
        ProtoCodec.marshall(bb, newPassword);
        ProtoCodec.marshall(bb, salt);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            // The byte arrays are read with unMarshallByteArray, pairing with the byte[] form of
            // marshall used in marshall2, and are read in the same old-then-new order.
            oldPassword = ProtoCodec.unMarshallByteArray(bb);
            newPassword = ProtoCodec.unMarshallByteArray(bb);
            salt = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
