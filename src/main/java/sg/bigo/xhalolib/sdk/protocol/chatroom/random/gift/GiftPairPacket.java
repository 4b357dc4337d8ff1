/*
 * Wire form of two ints: marshall2 writes firstInt then secondInt, unmarshall reads them back in
 * the same order, and size2 reports the fixed length.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiftPairPacket implements Marshallable {
    public static int uri = 25988;
    public static int version = 1;

    public int firstInt;
    public int secondInt;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.firstInt);
        out.putInt(this.secondInt);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 8 bytes left, one of the getInt calls underflows, and the error is
        // rethrown as InvalidProtocolData.
        try {
            this.firstInt = in.getInt();
            this.secondInt = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // Two ints of 4 bytes each.
        return 8;
    }
}
