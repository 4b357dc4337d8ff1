/*
 * Decodes a message made of an 8-byte roomId followed by a string that ProtoCodec reads. Only
 * unmarshall fills the fields: marshall2 returns null without touching the buffer, and size2
 * reports 0.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ChatRoomEndTimeNotify implements Marshallable {
    public String msg;
    public long roomId;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.roomId = in.getLong();
            this.msg = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        // msg is wrapped in single quotes, so a null msg prints as 'null' and an empty one as ''.
        StringBuilder stringBuilder = new StringBuilder("PChatRoomEndTimeNotify{roomId=");
        stringBuilder.append(roomId);
        stringBuilder.append(", msg='");
        stringBuilder.append(msg);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
