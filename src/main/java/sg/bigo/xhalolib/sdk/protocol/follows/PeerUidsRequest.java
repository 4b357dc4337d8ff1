/*
 * Encodes a request about a list of peer user ids. marshall writes the superclass part, then the
 * caller's uid, then the id list through ProtoCodec. size adds 4 bytes for uid to the list size
 * that ProtoCodec reports. Decoding is refused. toString prints the number of ids and then each id
 * as an unsigned value.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.ProtocolRequest;

public final class PeerUidsRequest extends ProtocolRequest {
    public List<Integer> peerUids = new ArrayList();
    public int uid;

    @Override
    public final int size() {
        return (super.size() + 4) + ProtoCodec.calcMarshallSize(this.peerUids);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        super.marshall(bb);
        bb.putInt(this.uid);
        ProtoCodec.marshall(bb, this.peerUids, Integer.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder().append("uid(").append(0xFFFFFFFFL & ((long) this.uid)).append(") ").toString());
        sb.append(new StringBuilder().append("peerUids size(").append(this.peerUids.size()).append(") ").toString());
        sb.append("peerUids(");
        Iterator<Integer> iterator = this.peerUids.iterator();
        while (iterator.hasNext()) {
            // Each id is masked to an unsigned value and followed by a semicolon, so the ids -1
            // and 7 print as peerUids(4294967295;7;).
            sb.append(((long) iterator.next().intValue()) & 4294967295L).append(";");
        }
        sb.append(")");
        return sb.toString();
    }
}
