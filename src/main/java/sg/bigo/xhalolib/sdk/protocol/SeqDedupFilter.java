package sg.bigo.xhalolib.sdk.protocol;

/**
 * The per-uri window of recent sequence ids, under the names the group modules call it by.
 */
public class SeqDedupFilter extends UidSeqTracker {
    public void register(int uri, int size) {
        setWindowSize(uri, size);
    }

    public boolean isDuplicate(int uri, int seqId) {
        return checkSeqId(uri, seqId);
    }

    public boolean isDuplicate(int uri, int seq32, int seq64) {
        return checkSeqKey(uri, seq32, seq64);
    }

    public boolean isDuplicateFrom(int uri, int seq32, int seq64) {
        return checkSeqKey(uri, seq32, seq64);
    }
}
