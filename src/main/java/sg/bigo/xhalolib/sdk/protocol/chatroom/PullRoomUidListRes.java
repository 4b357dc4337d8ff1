/*
 * Decodes a uid-list response: appId, seqId, a one-byte flag, then a list of long uids that
 * ProtoCodec fills into uidList. It is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullRoomUidListRes implements Marshallable {

    public int appId;
    public int seqId;
    public byte flag;
    public ArrayList<Long> uidList = new ArrayList<>();


    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            seqId = buf.getInt();
            // flag is a single byte, so the list starts 9 bytes in (4 + 4 + 1).
            flag = buf.get();
            ProtoCodec.unmarshallList(buf, uidList, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
