package sg.bigo.xhalolib.sdk.proto;

import java.nio.ByteBuffer;

/**
 * Wire form of a message part. size2 is expected to match the bytes marshall2 writes.
 * Packets write either size2/marshall2 or size/marshall; each pair defaults to the other.
 */
public interface Marshallable {
    public default int size2() {
        return size();
    }

    public default ByteBuffer marshall2(ByteBuffer data) {
        return marshall(data);
    }

    public default int size() {
        return size2();
    }

    public default ByteBuffer marshall(ByteBuffer data) {
        return marshall2(data);
    }

    public void unmarshall(ByteBuffer data) throws InvalidProtocolData;
}
