/*
 * Encodes and decodes a barrage sent into a live room: seqId, sender uid, roomId, then the text as
 * a ProtoCodec string.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * A barrage sent into a live room (DanmuOutlet.sendDanmu): seqId, uid, roomId, text. The first commit has no packet for
 * it; this build's (LiveModule.SEND_BARRAGE).
 */
public final class SendBarrageReq implements Marshallable {
    public int seqId;
    public int uid;
    public long roomId;
    public String text;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // The two ints and the long form a 16-byte prefix ahead of the only variable field, so
        // text starts at offset 16 of the body.
        out.putInt(seqId);
        out.putInt(uid);
        out.putLong(roomId);
        ProtoCodec.marshall(out, text);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            roomId = in.getLong();
            text = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        // 16 covers seqId 4, uid 4 and roomId 8; the text adds its encoded size.
        return 16 + ProtoCodec.calcMarshallSize(text);
    }
}
