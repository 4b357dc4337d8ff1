/*
 * Decodes the reply to a gift-giving request: seqId, resCode, then a string read by ProtoUtil.
 * Only the read direction is implemented, and size() adds the two 4-byte ints to ProtoUtil's size
 * for the current string.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GiveGiftAck implements Marshallable {
    public static final int commandId = 0xafa89;
    public int seqId;
    public int resCode;
    public String information;

    @Override
    public int size() {
        return 4+4 + ProtoUtil.calcMarshallSize(information);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // No BufferUnderflowException is caught here, so a short buffer surfaces as that unchecked
        // exception rather than as InvalidProtocolData.
        seqId = buffer.getInt();
        resCode = buffer.getInt();
        information = ProtoUtil.unMarshallString(buffer);
    }


}
