package sg.bigo.xhalolib.sdk.protocol.base;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.protocol.core.ProtocolMessage;

/**
 * A packet exchanged with the service by uri and matched to its request by seq. Packets name
 * their seq method getSeq, seq, getSeqId or seqId; the calls run down that chain to the one a
 * packet writes, 0 when it writes none.
 */
public abstract class BaseRequest implements Marshallable, ProtocolMessage {
    public int getSeq() {
        return seq();
    }

    public int seq() {
        return getSeqId();
    }

    public int getSeqId() {
        return seqId();
    }

    public int seqId() {
        return 0;
    }

    public int getResCode() {
        return 0;
    }

    public int requestType() {
        return 0;
    }
}
