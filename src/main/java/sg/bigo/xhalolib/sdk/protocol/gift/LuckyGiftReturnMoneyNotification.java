/*
 * Decodes a 24-byte notification: appId, uid, vmTypeId and vmCount as ints, then roomId as a long,
 * in that order. Only unmarshall and toString handle the data.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LuckyGiftReturnMoneyNotification implements Marshallable {
    public int appId;
    public int uid;
    public int vmTypeId;
    public int vmCount;
    public long roomId;

    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    public int size2() {
        return 0;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            vmTypeId = in.getInt();
            vmCount = in.getInt();
            // roomId is the last 8 bytes; a packet of 16 to 23 bytes reads the four ints and then
            // fails here, rethrown as InvalidProtocolData.
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "LuckyGiftReturnMoneyNotification{" +
                "appid=" + appId +
                ", uid=" + uid +
                ", vm_typeid=" + vmTypeId +
                ", vm_count=" + vmCount +
                ", room_id=" + roomId +
                '}';
    }
}
