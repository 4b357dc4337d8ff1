/*
 * Decodes resCode, seqId and a one-byte type, then a list that ProtoCodec reads into photos with
 * PhotoInfo.class as the element type. size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PhotoListResponse implements Marshallable {

    public int seqId;

    /**
     * 返回码
     */
    public int resCode;
    
    /**
     * 类型,默认为0
     */
    public byte type;

    /**
     * 用户头像信息
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Reads 4 + 4 + 1 = 9 fixed bytes, with resCode before seqId, so the PhotoInfo list
            // starts at byte 9.
            this.resCode = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            // get() returns a signed byte, so a wire value above 127 appears negative here; for
            // example, 200 reads as -56.
            this.type = byteBuffer.get();

            ProtoCodec.unMarshall(byteBuffer, this.photos, PhotoInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
