/*
 * Encodes one int into a 4-byte message, the same layout as IntOnlyRequest. It has no decoding
 * path.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntValueRequest implements Marshallable {
    
    public int value;
   

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.value);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Must equal the bytes that marshall2 writes: one int.
        return 4;
    }
}
