/*
 * Decodes a room broadcast notice: sender uid, priority, an RGB colour, the room, a message, a
 * destination room, a url, a timestamp and a speed. It extends BaseRequest and can only be read,
 * because size2 and marshall2 throw. Its codec methods are final, so subclasses can't change the
 * layout.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class RoomBroadcastNotify extends BaseRequest {

    public int seqId;
    public int uid;
    public int priority;
    public int colorR;
    public int colorG;
    public int colorB;
    public long roomId;
    public long destRoomId;
    public String msg;
    public String url;
    public int timestamp;
    public int speed;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            uid = buf.getInt();
            priority = buf.getInt();
            colorR = buf.getInt();
            colorG = buf.getInt();
            colorB = buf.getInt();
            // The six ints before it take 24 bytes. That puts roomId at bytes 24 to 31 and the
            // message at byte 32.
            roomId = buf.getLong();
            msg = ProtoCodec.unmarshallString(buf);
            // destRoomId follows msg on the wire, unlike the field order. Because msg has variable
            // length, destRoomId has no fixed offset and must be read after it.
            destRoomId = buf.getLong();
            url = ProtoCodec.unmarshallString(buf);
            timestamp = buf.getInt();
            speed = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int seq() {
        return seqId;
    }

    @Override
    public String toString() {
        String s = "seqId:" + seqId;
        s += ", uid:" + uid;
        s += ", priority:" + priority;
        s += ", color_r:" + colorR;
        s += ", color_g " + colorG;
        s += ", color_b " + colorB;
        s += ", room_id " + roomId;
        s += ", msg " + msg;
        s += ", dest_room_id " + destRoomId;
        s += ", url " + url;
        s += ", timestamp " + timestamp;
        s += ", speed " + speed;
        return s;
    }
}
