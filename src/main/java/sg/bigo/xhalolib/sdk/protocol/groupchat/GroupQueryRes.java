package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupQueryRes implements Marshallable {
    public int appId;
    public int seqId;
    public int resCode;
    /**
     * 200 stays in place when the reply ends after resCode, because pageSize is read only if bytes
     * remain.
     */
    public int pageSize = 200;
    public long minTime;
    public long maxTime;

    public GroupQueryRes() {
    }

    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            if (in.remaining() > 0) {
                this.pageSize = in.getInt();
            }

            // minTime and maxTime are read as a pair: any remaining byte means both are read.
            // Fewer than 16 bytes left gives InvalidProtocolData, and both stay 0 when absent.
            if (in.remaining() > 0) {
                this.minTime = in.getLong();
                this.maxTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int size2() {
        throw new UnsupportedOperationException();
    }
}
