/*
 * Decodes the reply to the module-entry pull request. unmarshall reads appId and seqId, fills
 * modulesOpen with one byte per module id, then reads a one-byte resCode. Size and encode are not
 * supported.
 */
package sg.bigo.xhalolib.sdk.protocol.appconfig;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullAppModuleEntryRes implements Marshallable {
    public int appId;
    public int seqId;
    /**
     * Filled in place by unmarshall, so entries land in this existing map.
     */
    public Map<Integer, Byte> modulesOpen = new HashMap<>();
    public byte resCode;

    public PullAppModuleEntryRes() {
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        // The map sits between seqId and resCode on the wire, so the codec must consume exactly
        // its bytes for resCode to be read from the right place.
        ProtoCodec.readMap(in, this.modulesOpen, Integer.class, Byte.class);
        // resCode is a single trailing byte, not an int.
        this.resCode = in.get();
    }

    public String toString() {
        return "PCS_pullAppModuleEntryRes{appId=" + this.appId + ", seqId=" + this.seqId + ", modulesOpen=" + this.modulesOpen + ", resCode=" + this.resCode + '}';
    }
}
