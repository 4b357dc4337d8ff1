/*
 * Marshallable message that also exposes the uid and the sequence id it belongs to.
 */
package sg.bigo.xhalolib.sdk.protocol;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public interface ProtoInfo extends Marshallable {
    public int getUid();

    public int getSeqId();
}
