/*
 * Decodes a room notification made of an app id and a room id: a 4-byte int followed by an 8-byte
 * long, 12 bytes in all.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomLimitedGiftNotification implements Marshallable {

    public int appId;
    public long roomId;

    public RoomLimitedGiftNotification() {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The int is read before the long. If fewer than 12 bytes remain, the underflow becomes
        // InvalidProtocolData, and appId may already have been overwritten.
        try {
            appId = in.getInt();
            roomId = in.getLong();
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
        return "PCS_RoomLimitedGiftNotification{" +
                "appId=" + appId +
                ", roomId=" + roomId +
                '}';
    }
}
