/*
 * Fixed 12-byte header of resCode, appId and seqId, written and read in that order; toString
 * prints all three unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ResponseHeader implements Marshallable {

    /**
     * 处理结果
     */ 
    public int resCode;
    // 应用ID
    public int appId;
    // 序列号
    public int seqId;

    @Override
    public final String toString() {
        String s = "resCode=" + (resCode & 0xFFFFFFFFL);
        String withAppId = s + ", appId=" + (appId & 0xFFFFFFFFL);
        return withAppId + ", seqId=" + (seqId & 0xFFFFFFFFL);
    }

    @Override
    public final int size2() {
        // Three 4-byte ints; this must stay equal to what marshall2 writes.
        return (4 * 3);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer os) {
        os.putInt(this.resCode);
        os.putInt(this.appId);
        os.putInt(this.seqId);
        return os;
    }

    @Override
    public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
        try {
            // resCode comes first on the wire, ahead of appId, whereas the message bodies here
            // start with appId.
            this.resCode = os.getInt();
            this.appId = os.getInt();
            this.seqId = os.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
