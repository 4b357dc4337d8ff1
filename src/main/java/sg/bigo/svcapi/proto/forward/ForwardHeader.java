package sg.bigo.svcapi.proto.forward;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Header of a packet the server relays to a peer: who sends it to whom, its sequence id, its
 * kind and flags, and the sender's network type.
 */
public class ForwardHeader implements Marshallable {
    public int uid;
    public int seq;
    public int flags;
    public int type;
    public int fromUid;
    public int toUid;
    public byte netType;

    @Override
    public int size() {
        return 4 * 6 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(flags);
        out.putInt(type);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.put(netType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        uid = in.getInt();
        seq = in.getInt();
        flags = in.getInt();
        type = in.getInt();
        fromUid = in.getInt();
        toUid = in.getInt();
        netType = in.get();
    }
}
