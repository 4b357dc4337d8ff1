/*
 * Round-trips StatEvent through its own marshall and unmarshall in little-endian order. It checks
 * that size() equals the bytes written, that a full encoding reads back with the same toString,
 * and that bytes cut short raise InvalidProtocolData.
 */
package sg.bigo.svcapi.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import sg.bigo.svcapi.stat.StatEvent;

public class ProtoEncoderTest {

    private static ByteBuffer marshalled(StatEvent ev) {
        // Exactly size() bytes are allocated, so a size() below the written length makes marshall
        // overflow the buffer.
        ByteBuffer out = ByteBuffer.allocate(ev.size()).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer returned by marshall is kept, and flip then readies it for reading from 0.
        out = ev.marshall(out);
        assertEquals("size() matches the bytes written", ev.size(), out.position());
        out.flip();
        return out;
    }

    @Test
    public void marshalledStructureReadsBackEqual() throws Exception {
        StatEvent ev = new StatEvent(7, 2, 512001, 13);
        ev.info = "linkd-\u4e2d";
        ev.put("ip", "127.0.0.1");
        ev.setCostTime(420);
        StatEvent back = new StatEvent();
        back.unmarshall(marshalled(ev));
        assertEquals(ev.toString(), back.toString());
    }

    @Test
    public void truncatedStructureRaisesInvalidProtocolData() {
        StatEvent ev = new StatEvent(7, 2, 512001);
        ev.put("k", "v");
        ByteBuffer full = marshalled(ev);
        // Cuts at 3 bytes, at 30 bytes and at one byte short of the end. Each cut uses a
        // duplicate, so full keeps its limit.
        for (int cut : new int[]{3, 30, full.limit() - 1}) {
            ByteBuffer part = full.duplicate();
            part.limit(cut);
            assertThrows(InvalidProtocolData.class, () -> new StatEvent().unmarshall(part));
        }
    }
}
