/*
 * Decodes a response made of seqId, resCode and a list of HLUserInfoList entries. unmarshall()
 * reads the two ints and then passes the items list and HLUserInfoList.class to
 * ProtoUtil.unMarshall, which decodes the remaining bytes into that list. Only the read direction
 * is implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class HelloListRes implements Marshallable {
    public static final int commandId = 0xb0789;
    public int seqId;
    public int resCode;
    /**
     * Created empty at construction, so unmarshall() has a list to decode into.
     */
    public List<HLUserInfoList> items = new ArrayList<HLUserInfoList>();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            seqId = buffer.getInt();
            resCode = buffer.getInt();
            ProtoUtil.unMarshall(buffer, items, HLUserInfoList.class);
        } catch (BufferUnderflowException ex) {
            // A buffer too short for either int becomes InvalidProtocolData, with the original
            // underflow kept as its cause.
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public String toString() {
        // Only the two ints are printed, not the list contents.
        return "PCS_GetHelloListRes"
                + " seqid=" + seqId
                + " rescode=" + resCode;
    }
}
