package sg.bigo.sdk.stat;

import java.io.Serializable;

/**
 * One queued stat packet: its bytes, the uri it goes out under, the response uri that
 * acknowledges it and the sequence id the acknowledgement carries.
 */
public class HistoryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public byte[] mData;
    public int uri;
    public int resUri;
    public int seq;
}
