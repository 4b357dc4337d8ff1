/*
 * Part of the stand-in link server (see LinkServer): the service modules' packets (sg.bigo.xhalolib.sdk.proto)
 * as the server's reads and sends take them (sg.bigo.svcapi.proto). Both write the same 10-byte header and
 * little-endian body.
 */
package standin.link;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

final class SdkPackets {
    private SdkPackets() {
    }

    /** The module packet under the server's packet type: sizes, writes and reads go to it. */
    static Marshallable wire(final sg.bigo.xhalolib.sdk.proto.Marshallable packet) {
        return new Marshallable() {
            public int size() {
                return packet.size2();
            }

            public ByteBuffer marshall(ByteBuffer out) {
                return packet.marshall2(out);
            }

            public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
                try {
                    packet.unmarshall(in);
                } catch (sg.bigo.xhalolib.sdk.proto.InvalidProtocolData | BufferUnderflowException e) {
                    throw new InvalidProtocolData("bad " + packet.getClass().getSimpleName() + ": " + e);
                }
            }
        };
    }

    /** Reads a request's body into the module packet. */
    static <T extends sg.bigo.xhalolib.sdk.proto.Marshallable> T read(ByteBuffer packet, T into) throws InvalidProtocolData {
        LinkServer.read(packet, wire(into));
        return into;
    }
}
