/*
 * Decodes a room notification with an app id, a room id and two diamond counts. The layout is an
 * int, a long and then two ints, 20 bytes in all. Input that is too short is rethrown as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class SendRoomLimitedGiftNotification implements Marshallable {

    public int appId;
    public long roomId;
    public int diamondNum;
    public int limitedDiamondNum;

    public SendRoomLimitedGiftNotification() {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are assigned as they are read, so the object can hold a mix of new and old values
        // when InvalidProtocolData is thrown. For example, with 12 bytes left, appId and roomId
        // are set but diamondNum is not.
        try {
            appId = in.getInt();
            roomId = in.getLong();
            diamondNum = in.getInt();
            limitedDiamondNum = in.getInt();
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
        return "PCS_SendRoomLimitedGiftNotification{" +
                "appId=" + appId +
                ", roomId=" + roomId +
                ", diamondNum=" + diamondNum +
                ", limitedDiamondNum=" + limitedDiamondNum +
                '}';
    }
}
