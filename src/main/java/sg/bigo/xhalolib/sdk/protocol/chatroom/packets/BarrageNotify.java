/*
 * Encodes and decodes a pushed barrage: chatType and roomId as fixed fields, then msg, nickName
 * and url as three ProtoCodec strings, in that order both ways.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * A barrage pushed to a live room's users (IChatRoomCallback.onBarrageNotification): its type, the room, the text, the
 * sender's name and picture. This build's packet (LiveModule.BARRAGE_NOTIFY).
 */
public final class BarrageNotify implements Marshallable {
    public int chatType;
    public long roomId;
    public String msg;
    public String nickName;
    public String url;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // Writes fields in exactly the order unmarshall reads them; the three strings share one
        // encoding, so swapping two of them would still decode without error, but into the wrong
        // fields.
        out.putInt(chatType);
        out.putLong(roomId);
        ProtoCodec.marshall(out, msg);
        ProtoCodec.marshall(out, nickName);
        ProtoCodec.marshall(out, url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            chatType = in.getInt();
            roomId = in.getLong();
            msg = ProtoCodec.unMarshallString(in);
            nickName = ProtoCodec.unMarshallString(in);
            url = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        // 12 is chatType's 4 bytes plus roomId's 8; each string then adds its own encoded size.
        return 12 + ProtoCodec.calcMarshallSize(msg) + ProtoCodec.calcMarshallSize(nickName) + ProtoCodec.calcMarshallSize(url);
    }
}
