/*
 * Message of three longs, chatId, sendTime and preTime, written and read in that order; the
 * encoding is always 24 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GroupNoticeMsg implements Marshallable {
    public long chatId;
    public long sendTime;
    public long preTime;

    @Override
    public int size2() {
        // Three 8-byte longs, with nothing variable.
        return 8 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(chatId);
        bb.putLong(sendTime);
        bb.putLong(preTime);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            chatId = bb.getLong();
            sendTime = bb.getLong();
            preTime = bb.getLong();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 24 bytes left ends as InvalidProtocolData, after any longs
            // that did fit were already assigned.
            throw new InvalidProtocolData(e);
        }
    }
}
