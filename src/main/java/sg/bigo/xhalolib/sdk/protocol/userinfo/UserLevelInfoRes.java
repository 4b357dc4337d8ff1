/*
 * Decode-only reply: unmarshall reads four ints (appId, seqId, uid, resCode), an information
 * string, a map from Integer to UserLevelInfo and a map from Integer to Byte, in that order. size2
 * and marshall2 throw UnsupportedOperationException, and seq() returns the decoded seqId through
 * the BaseRequest override.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class UserLevelInfoRes extends BaseRequest {
    public int appId;
    public String information;
    public int resCode;
    public int seqId;
    public int uid;
    public HashMap<Integer, UserLevelInfo> levelInfos = new HashMap();
    /**
     * Both maps start empty and unmarshall fills them in place.
     */
    public HashMap<Integer, Byte> levelMap = new HashMap();

    @Override
    public final int size2() {
        // Encoding is not supported, so calling size2 or marshall2 throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // These reads are not wrapped, so a short buffer surfaces as BufferUnderflowException
        // instead of InvalidProtocolData.
        this.appId = buffer.getInt();
        this.seqId = buffer.getInt();
        this.uid = buffer.getInt();
        this.resCode = buffer.getInt();
        this.information = ProtoCodec.unMarshallString(buffer);
        ProtoCodec.unMarshall(buffer, this.levelInfos, Integer.class, UserLevelInfo.class);
        // levelMap follows levelInfos on the wire, so it is read only after levelInfos has
        // consumed its bytes.
        ProtoCodec.unMarshall(buffer, this.levelMap, Integer.class, Byte.class);
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public String toString() {
        // Neither map is included in the string.
        return " appId " + this.appId + " seqId " + this.seqId + " uid " + this.uid + " resCode " + this.resCode + " information " + this.information;
    }
}
