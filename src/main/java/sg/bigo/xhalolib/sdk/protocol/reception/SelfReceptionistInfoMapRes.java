/*
 * Inbound response decoded into a result code followed by a map of SelfReceptionistInfo keyed by
 * Integer; size2 and marshall2 are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class SelfReceptionistInfoMapRes implements Marshallable {
    public Map<Integer, SelfReceptionistInfo> infoMap = new HashMap<>();
    public int resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // The 4-byte resCode comes before the map, which is decoded into the existing infoMap
            // instance with entries left as ProtoCodec produced them.
            this.resCode = buffer.getInt();
            ProtoCodec.unmarshallMap(buffer, this.infoMap, Integer.class, SelfReceptionistInfo.class);
        } catch (BufferUnderflowException e) {
            // Underflow while reading either part is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
