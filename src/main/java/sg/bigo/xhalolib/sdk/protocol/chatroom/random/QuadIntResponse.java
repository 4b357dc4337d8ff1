/*
 * Decodes four consecutive ints, 16 bytes, into first, second, third and fourth in that order.
 * Encoding throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class QuadIntResponse implements Marshallable {
    public int first;
    public int second;
    public int third;
    public int fourth;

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
        // There is no try block, so a buffer with fewer than 16 bytes raises
        // BufferUnderflowException directly, after the ints that fit have already been assigned.
        this.first = byteBuffer.getInt();
        this.second = byteBuffer.getInt();
        this.third = byteBuffer.getInt();
        this.fourth = byteBuffer.getInt();
    }
}
