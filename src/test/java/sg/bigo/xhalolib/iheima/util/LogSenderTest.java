/*
 * Checks that an empty payload leaves crashTime unset after upload, that setToken stores its
 * bytes, and that sendPending with that payload stamps crashTime.
 */
package sg.bigo.xhalolib.iheima.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogSenderTest {
    @Test
    public void uploadIsDueOnlyWithAnAuthorizingPayload() {
        LogSender.payload = new byte[0];
        LogSender.crashTime = 0;
        LogSender.upload();
        assertEquals(0, LogSender.crashTime);

        byte[] token = { 1, 2, 3 };
        LogSender.setToken(token);
        // Changing the caller's array after setToken leaves the payload at 1, 2, 3, so setToken
        // stored a copy.
        token[0] = 9;
        assertArrayEquals(new byte[] { 1, 2, 3 }, LogSender.payload);
        LogSender.sendPending();
        assertTrue(LogSender.crashTime > 0);
    }
}
