/*
 * Sends an arbitrary payload under a caller-chosen URI: the BaseStaticsInfo layout is written
 * first and the given byte array is appended raw, with no length prefix. It can only be encoded;
 * unmarshall always throws.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import java.nio.ByteBuffer;

public class GeneralBaseStaticsInfo extends BaseStaticsInfo {

    private int mUri;
    /**
     * Must be non-null before size or marshall is called, since both dereference it.
     */
    private byte[] mContent;

    public GeneralBaseStaticsInfo(int uri, byte[] content) {
        mUri = uri;
        mContent = content;
    }

    @Override
    public final int size() {
        return super.size()
                + mContent.length;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.put(mContent);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("Not support yet");
    }

    @Override
    public final int getUri() {
        return mUri;
    }
}
