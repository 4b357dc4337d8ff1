/*
 * Carries a room announcement query in both directions. marshall2 and unmarshall write and read
 * the same seven fields in the same order, so the two layouts mirror each other. size2 counts 26
 * fixed bytes plus the encoded size of the string.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间公告查询
 */
public class RoomAnnounceReq implements Marshallable {

    public int uid;
    public int seqId;
    public int areaCode;
    public int flag;
    public long roomId;
    public short count;
    public String strText;
    
    @Override
    public int size2() {
        // 4+4+4+4 for the ints, 8 for roomId and 2 for count gives 26 bytes before the text.
        return 4 + 4 + 4 + 4 + 8 + 2 + ProtoCodec.calcStringSize(strText);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putInt(areaCode);
        byteBuffer.putInt(flag);
        byteBuffer.putLong(roomId);
        byteBuffer.putShort(count);
        ProtoCodec.marshallString(byteBuffer, strText);
        
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
			uid = in.getInt();
			seqId = in.getInt();
			areaCode = in.getInt();
			flag = in.getInt();
			roomId = in.getLong();
			count = in.getShort();
			strText = ProtoCodec.unmarshallString(in);

        } catch (BufferUnderflowException e) {
            // If the buffer runs out partway, earlier fields are already overwritten and the
            // failure surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
