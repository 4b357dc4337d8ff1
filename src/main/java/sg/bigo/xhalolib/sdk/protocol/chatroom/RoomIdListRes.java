/*
 * Decodes a reply that holds a list of integer ids; it cannot be encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间信息
 */
final public class RoomIdListRes implements Marshallable {

    public int uid;
    public int seqId;
    public byte resCode;
    public List<Integer> uids = new ArrayList<Integer>();

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // The wire order is uid, then the id collection, then seqId and resCode, which differs
            // from the order the fields are declared in. Reading seqId before the list would
            // misalign every later field.
            ProtoCodec.unmarshallCollection(in, uids, Integer.class);
            seqId = in.getInt();
            // resCode is the final byte; a buffer that is short anywhere becomes
            // InvalidProtocolData.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
