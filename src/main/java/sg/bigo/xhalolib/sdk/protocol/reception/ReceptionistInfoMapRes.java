/*
 * Inbound response decoded into a result code and a map of ReceptionistInfo keyed by Integer uid,
 * after which each entry is stamped with its key; size2 and marshall2 are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ReceptionistInfoMapRes implements Marshallable {
    public Map<Integer, ReceptionistInfo> receptionistInfoMap = new HashMap<>();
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
            // resCode comes first on the wire, and the map follows right after its 4 bytes.
            this.resCode = buffer.getInt();
            ProtoCodec.unmarshallMap(buffer, this.receptionistInfoMap, Integer.class, ReceptionistInfo.class);
            // the map key is copied into each entry
            for (int uid : this.receptionistInfoMap.keySet()) {
                // Each value's uid is overwritten, so an entry keyed 42 ends with uid 42 whatever
                // the decoded value held.
                this.receptionistInfoMap.get(uid).uid = uid;
            }
        } catch (BufferUnderflowException e) {
            // A buffer that runs short while reading the code or the map is rethrown as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
