/*
 * Decodes an incoming paged query keyed by a 64-bit uid. size and marshall throw because only
 * reading is supported.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupPageRequest implements Marshallable {
    public static final int URI = 0x1583;
    public long uid;
    public int appId;
    public int seqId;

    public int pageSize = 200;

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
            // uid is read as a long here, so the first 8 bytes of the message are consumed before
            // appId.
            uid = in.getLong();
            appId = in.getInt();
            seqId = in.getInt();
            // pageSize is optional. With nothing left after seqId it stays 200; with 1 to 3 bytes
            // left, getInt underflows and InvalidProtocolData is thrown.
            if (in.remaining() > 0) {
                pageSize = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
