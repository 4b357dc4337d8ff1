/*
 * Decodes a room notification that carries a room id, a user id and a crown value. It reads an
 * 8-byte long and then two 4-byte ints, 16 bytes in all. A buffer too short for these bytes is
 * reported as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomCrownValueNotification implements Marshallable {

    public long roomId;
    public int uid;
    public int crownValue;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wrapping BufferUnderflowException turns a short buffer into the checked exception that
        // unmarshall declares. Any field read before the underflow keeps its new value.
        try {
            roomId = in.getLong();
            uid = in.getInt();
            crownValue = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public String toString() {
        return "RoomCrownValueNotification{" +
                "room_id=" + roomId +
                ", uid=" + uid +
                ", crown_value=" + crownValue +
                '}';
    }

}
