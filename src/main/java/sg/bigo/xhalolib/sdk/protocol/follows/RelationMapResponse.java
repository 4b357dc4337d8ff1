/*
 * Decodes a reply that maps ids to relation bytes for one user. After the superclass part it reads
 * uid, then ProtoCodec fills relationMap with Integer keys and Byte values. size and marshall
 * refuse to run because the reply is only read. toString prints the map size and then each entry
 * as [id:relation], with the id shown as unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.ProtocolResponse;

public final class RelationMapResponse extends ProtocolResponse {
    /**
     * The map starts empty so ProtoCodec has a map to fill; since it is a HashMap, its entries
     * print in no fixed order.
     */
    public Map<Integer, Byte> relationMap = new HashMap();
    public int uid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            super.unmarshall(bb);
            this.uid = bb.getInt();
            ProtoCodec.unmarshall(bb, this.relationMap, Integer.class, Byte.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append(", ");
        sb.append(new StringBuilder().append("uid(").append(0xFFFFFFFFL & ((long) this.uid)).append(") ").toString());
        sb.append(new StringBuilder().append("relationMap size(").append(this.relationMap.size()).append(") ").toString());
        sb.append("relationMap(");
        for (Map.Entry<Integer, Byte> item : this.relationMap.entrySet()) {
            // For example, a key of -2 with relation 1 prints as [4294967294:1].
            sb.append("[").append(((long) item.getKey().intValue()) & 4294967295L).append(":").append(item.getValue()).append("] ");
        }
        sb.append(")");
        return sb.toString();
    }
}
