/*
 * Decodes a reply holding a group id, a sequence id, a result code and an extension string, read
 * in that order. size2 counts the same layout as 16 fixed bytes plus the encoded string.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetGroupExtensionRes implements Marshallable {
    public long gid;
    public int seqId;
    public int resCode;
    public String extension;

    @Override
    public int size2() {
        return 8 + 4 + 4 + ProtoCodec.stringSize(extension);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reading past the end of the buffer raises BufferUnderflowException, which is logged and
        // rethrown wrapped in InvalidProtocolData, so callers see one error type.
        try {
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
            extension = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }


    @Override
    public String toString() {
        // seqId is printed unsigned through the 0xFFFFFFFFL mask.
        return "PGetGroupExtensionRes gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode = " + resCode  + "extension =" + extension;
    }
}
