package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The answer to a barrage (IChatRoomCallback.onSendBarrageRes): seqId, resCode (200 sent, 201 too few diamonds),
 * the line for the room's messages and the line under it. This build's packet (LiveModule.SEND_BARRAGE_RES).
 */
public final class SendBarrageRes implements Marshallable {
    public int seqId;
    public int resCode;
    public String topContents;
    public String bottomContents;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, topContents);
        ProtoCodec.marshall(out, bottomContents);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            topContents = ProtoCodec.unMarshallString(in);
            bottomContents = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        return 8 + ProtoCodec.calcMarshallSize(topContents) + ProtoCodec.calcMarshallSize(bottomContents);
    }
}
