/*
 * Decodes a room list reply: uid, sequence id, a one-byte result code, then a list of RoomInfo
 * entries read by ProtoCodec.readList. size2 and marshall2 throw, so the class is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomInfoListRes implements Marshallable {

    public int uid;
    public int seqId;
    /**
     * Read as a single signed byte, so wire values above 127 appear here as negative numbers.
     */
    public byte resCode;
    /**
     * Created empty so that readList can add the decoded rooms to it.
     */
    public ArrayList<RoomInfo> rooms = new ArrayList<>();

    public RoomInfoListRes() {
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
        try {
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.get();
            ProtoCodec.readList(in, rooms, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
