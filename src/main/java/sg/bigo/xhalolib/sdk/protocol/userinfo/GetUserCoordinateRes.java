/*
 * Encodes and decodes a reply of a sequence id, a result code and a map from int keys to
 * UserCoordinateAndLastPing values. The two ints take the first 8 bytes, and ProtoCodec then
 * handles the map. When reading, ProtoCodec is given both the key and value classes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GetUserCoordinateRes implements Marshallable {
    public int seqId;
    public int resCode;
    public Map<Integer, UserCoordinateAndLastPing> coordinates = new HashMap<>();

    @Override
    public int size2() {
        return 4 + 4 + ProtoCodec.calcMarshallSize(coordinates);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(resCode);
        ProtoCodec.marshall(bb, coordinates, UserCoordinateAndLastPing.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            resCode = bb.getInt();
            // Decoding names both the Integer key class and the value class, so ProtoCodec has the
            // types it needs to build each map entry while reading.
            ProtoCodec.unMarshall(bb, coordinates, Integer.class, UserCoordinateAndLastPing.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
