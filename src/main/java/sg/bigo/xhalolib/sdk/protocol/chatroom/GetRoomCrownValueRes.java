/*
 * Decodes the crown value reply. It echoes uid, room id, app id and sequence id, then carries the
 * crown value, an image URL string, a result code and an information string. Only unmarshall is
 * implemented; encoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetRoomCrownValueRes implements Marshallable {

    public int uid;
    public long roomId;
    public int appId;
    public int seqId;
    public int roomCrownValue;
    public String imgUrl;
    public int resCode;
    public String information;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * The first 24 bytes are fixed width. After them, imgUrl's encoded length decides where
     * resCode begins, and information is read last. A buffer that ends early raises
     * InvalidProtocolData, and the fields parsed so far are kept.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid= byteBuffer.getInt();
            this.roomId= byteBuffer.getLong();
            this.appId= byteBuffer.getInt();
            this.seqId= byteBuffer.getInt();
            this.roomCrownValue= byteBuffer.getInt();
            this.imgUrl= ProtoCodec.readString(byteBuffer);
            this.resCode= byteBuffer.getInt();
            this.information= ProtoCodec.readString(byteBuffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetRoomCrownValueRes{uid=" + this.uid + ", room_id=" + this.roomId + ", appId=" + this.appId + ", seqId=" + this.seqId + ", crown_value=" + this.roomCrownValue + ", img_url='" + this.imgUrl + "', resCode=" + this.resCode + ", information='" + this.information + "'}";
    }
}
