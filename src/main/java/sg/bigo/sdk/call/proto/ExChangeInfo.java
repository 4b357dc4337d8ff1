/*
 * Encodes a sender uid, a map of numbered string infos, then the receiver uid and a timestamp.
 * Decoding also accepts shorter messages that end right after the infos map.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Infos a peer hands over during a call (uri 8136), keyed by number.
 */
public class ExChangeInfo implements Marshallable {
    public int fromUid;
    public Map<Integer, String> infos = new HashMap<>();
    /** The receiver and the sender's time (ms, low 32 bits); they follow the infos. */
    public int toUid;
    public int timestamp;

    @Override
    public int size() {
        // 4 bytes for fromUid, the map's ProtoEncoder size, then 8 bytes for the two trailing
        // ints.
        return 4 + ProtoEncoder.calcMarshallSize(infos) + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        ProtoEncoder.marshall(out, infos, String.class);
        out.putInt(toUid);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            ProtoEncoder.unMarshall(in, infos, Integer.class, String.class);
            // The trailing 8 bytes are optional on read: with fewer remaining, toUid and timestamp
            // keep their current values (0 on a new object). marshall() always writes them.
            if (in.remaining() >= 8) {
                toUid = in.getInt();
                timestamp = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
