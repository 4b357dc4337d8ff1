/*
 * Builds the outgoing request that asks for the on/off state of app modules. The caller fills the
 * public fields, then size2 gives the byte count and marshall2 writes them in a fixed order: three
 * ints, a short, the client version string, the integer module list and the external data string.
 * There is no decoding; unmarshall always throws.
 */
package sg.bigo.xhalolib.sdk.protocol.appconfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullAppModuleEntryReq implements Marshallable {
    public int appId = 0;
    public int seqId = 0;
    public int uid = 0;
    public short platform = 1;
    public String clientVer;
    public List<Integer> modules = new ArrayList<>();
    public String externalData;

    public PullAppModuleEntryReq() {
    }

    @Override
    public int size2() {
        // The 14 fixed bytes are appId, seqId and uid (4 each) plus the 2-byte platform short; the
        // variable parts are added in a different order than they are written, which does not
        // change the sum.
        int size = 14;
        size += ProtoCodec.sizeOf(this.clientVer);
        size += ProtoCodec.sizeOf(this.externalData);
        size += ProtoCodec.sizeOf(this.modules);
        return size;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putShort(this.platform);
        ProtoCodec.putString(out, this.clientVer);
        // Element type Integer tells the codec how to write each module id.
        ProtoCodec.putList(out, this.modules, Integer.class);
        ProtoCodec.putString(out, this.externalData);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        // Decoding is not supported for this message.
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_pullAppModuleEntryReq{appId=" + this.appId + ", seqId=" + this.seqId + ", uid=" + this.uid + ", platform=" + this.platform + ", clientVer=\'" + this.clientVer + '\'' + ", modules=" + this.modules + ", externalData=\'" + this.externalData + '\'' + '}';
    }
}
