/*
 * Decodes seqId, uid, a long time, a short flag and an int count, 22 bytes in all. The class has
 * no encoding path.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntLongShortResponse implements Marshallable {
    public int seqId;
    public int uid;
    public long time;
    public short flag;
    public int count;

  

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        // Reads 4 + 4 + 8 + 2 + 4 = 22 bytes. There is no try block, so a short buffer surfaces as
        // BufferUnderflowException rather than InvalidProtocolData.
        this.seqId = byteBuffer.getInt();
        this.uid = byteBuffer.getInt();
        this.time = byteBuffer.getLong();
        this.flag = byteBuffer.getShort();
        this.count = byteBuffer.getInt();
    }
}
