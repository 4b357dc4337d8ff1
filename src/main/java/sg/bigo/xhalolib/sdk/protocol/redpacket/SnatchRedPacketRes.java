/*
 * Encodes and decodes a response of two ints and a trailing ProtoCodec string. size2 is 8 fixed
 * bytes plus ProtoCodec's size for information.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class SnatchRedPacketRes implements Marshallable {
    public int seqId;
    public int rescode;
    /**
     * Last on the wire, so its length only affects the bytes after the two ints.
     */
    public String information;

    @Override
    public int size2() {
        return 4 + 4 + ProtoCodec.calcMarshallSize(information);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(rescode);
        ProtoCodec.marshall(bb, information);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            rescode = bb.getInt();
            information = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // Underflow, whether in the ints or the string, is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
