package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Packs a request under its uri into a packet ready for the link.
 */
public class ProtocolPacker {
    public static ByteBuffer pack(int uri, Marshallable body) {
        return ProtoEncoder.encode(uri, body);
    }
}
