/*
 * Part of the stand-in link server (see LinkServer): the field-by-field reading and writing of the first
 * commit's packets that go one way only (a request class that only marshals, an answer class that only
 * unmarshals), in the layout those classes write and read, and the pushes to a room's members.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final class Wire {
    private Wire() {
    }

    /** A request's body, after its header. */
    static ByteBuffer body(ByteBuffer packet) {
        ByteBuffer in = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoEncoder.skipHeader(in);
        return in;
    }

    static String string(ByteBuffer in) throws InvalidProtocolData {
        return ProtoCodec.unmarshallString(in);
    }

    static List<String> strings(ByteBuffer in) throws InvalidProtocolData {
        List<String> out = new ArrayList<>();
        ProtoCodec.unmarshallCollection(in, out, String.class);
        return out;
    }

    /** An answer's body, written by the given steps. */
    static Marshallable of(Consumer<ByteBuffer> write) {
        ByteBuffer buf = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
        write.accept(buf);
        final byte[] bytes = new byte[buf.position()];
        buf.flip();
        buf.get(bytes);
        return new Marshallable() {
            @Override
            public int size() {
                return bytes.length;
            }

            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                return out.put(bytes);
            }

            @Override
            public void unmarshall(ByteBuffer in) {
                throw new UnsupportedOperationException();
            }
        };
    }

    /** Pushes a packet to each of these users who is connected. */
    static void push(LinkServer server, Collection<Integer> uids, int uri, Marshallable body) {
        for (int uid : uids) {
            server.push(uid, uri, body);
        }
    }
}
