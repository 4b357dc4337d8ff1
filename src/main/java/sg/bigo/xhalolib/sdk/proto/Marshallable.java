package sg.bigo.xhalolib.sdk.proto;

import java.nio.ByteBuffer;

/**
 * Wire form of a message part. size2 is expected to match the bytes marshall2 writes.
 */
public interface Marshallable {
    public int size2();

    public ByteBuffer marshall2(ByteBuffer data);

    public void unmarshall(ByteBuffer data) throws InvalidProtocolData;
}
