/*
 * Encodes and decodes a message of seqId, timestamp, resCode, the shorts flag and flag2, value,
 * and two trailing ints x and y. marshall2 always writes all eight fields. unmarshall also accepts
 * a message that ends right after flag2, in which case x and y are left as they were.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetLiveAuthInfoRes implements Marshallable {
    public short flag;
    public short flag2;
    public int resCode;
    public int seqId;
    public long timestamp;
    public int value;
    public int x;
    public int y;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Wire order: seqId (4), timestamp (8), resCode (4), flag (2), value (4), flag2 (2), x
        // (4), y (4). The shorts sit between ints, so the order matters to every reader.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putShort(this.flag);
        byteBuffer.putInt(this.value);
        byteBuffer.putShort(this.flag2);
        byteBuffer.putInt(this.x);
        byteBuffer.putInt(this.y);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.resCode = byteBuffer.getInt();
            this.flag = byteBuffer.getShort();
            this.value = byteBuffer.getInt();
            this.flag2 = byteBuffer.getShort();
            // hasRemaining only checks for at least one byte. With none left, x and y stay as they
            // were (0 on a new object). With 1 to 7 bytes left, a getInt underflows and the whole
            // call ends in InvalidProtocolData.
            if (byteBuffer.hasRemaining()) {
                this.x = byteBuffer.getInt();
                this.y = byteBuffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 4+8+4+2+4+2+4+4 = 32, the full encoding including x and y. A decoded message without
        // them is 24 bytes.
        return 32;
    }
}
