package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * The answer to the label request (IntPairRequest): a result code (0 success) and the community's
 * labels, each name under its code. Only decoded on this side, so size and marshall throw.
 */
public class PCS_KKLabelsRes implements ProtoInfo {
    public static final int URI = IntPairRequest.PACKET_TYPE + 0x100;
    public int seqId;
    public int resCode;
    public HashMap<Integer, String> labels = new HashMap<Integer, String>();

    @Override
    public int getUid() {
        return 0;
    }

    @Override
    public int getSeqId() {
        return seqId;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoUtil.unMarshall(in, labels, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
