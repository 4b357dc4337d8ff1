/*
 * Carries the config reply as a seqId int followed by a map from config name to value, both
 * Integer. The map is decoded into the existing field and never reassigned.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The media server's call configs, name to value (uri 515351).
 */
public class PCS_GetMSCallConfigRes implements Marshallable {
    public int seqId;
    /**
     * Declared as HashMap, not Map; decoded entries are added to this instance.
     */
    public HashMap<Integer, Integer> configs = new HashMap<>();

    @Override
    public int size() {
        return 4 + ProtoEncoder.calcMarshallSize(configs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // Encoding passes only the value class, while decoding at unmarshall() names both the key
        // and value classes.
        ProtoEncoder.marshall(out, configs, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            ProtoEncoder.unMarshall(in, configs, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetMSCallConfigRes{"
                + " seqId=" + seqId
                + " configs=" + configs + "}";
    }
}
