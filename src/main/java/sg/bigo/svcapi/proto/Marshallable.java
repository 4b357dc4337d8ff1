package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Wire form of a protocol structure: size() is the number of bytes marshall() writes.
 */
public interface Marshallable {
    int size();

    ByteBuffer marshall(ByteBuffer out);

    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
