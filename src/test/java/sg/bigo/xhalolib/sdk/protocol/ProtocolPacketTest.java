package sg.bigo.xhalolib.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;

import org.junit.Test;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomRes;

public class ProtocolPacketTest {
    @Test
    public void receiveOnlyPacketReadsItsFieldsAndRejectsATruncatedBuffer() throws Exception {
        ByteBuffer in = ByteBuffer.allocate(16);
        in.putInt(200).putInt(7).putInt(1).putInt(42).flip();
        BatchInviteFansForRoomRes res = new BatchInviteFansForRoomRes();
        res.unmarshall(in);
        assertEquals(200, res.code);
        assertEquals(7, res.seqId);
        assertEquals(42, res.roomId);

        ByteBuffer truncated = ByteBuffer.allocate(10);
        assertThrows(InvalidProtocolData.class, () -> new BatchInviteFansForRoomRes().unmarshall(truncated));
    }
}
