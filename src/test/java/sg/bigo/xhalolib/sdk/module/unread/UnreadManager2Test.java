/*
 * Runs an unread manager behind a binder proxy with a listener stub, so every call and every
 * notification goes through a transaction. The recorder keeps each notification's code in order
 * and the ids of the last update.
 */
package sg.bigo.xhalolib.sdk.module.unread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnreadManager2Test {
    static final class Recorder extends UnreadListener.Stub {
        final List<String> seen = new ArrayList<>();
        long[] lastIds;

        @Override
        public void onUnreadUpdate(int code, long[] values) {
            seen.add("update " + code);
            lastIds = values;
        }

        @Override
        public void onUnreadReset() {
            seen.add("reset");
        }
    }

    @Test
    public void listenersThroughTheBinderHearEveryChange() throws Exception {
        UnreadManager2 local = new UnreadManager2();
        UnreadManager remote = new UnreadManager.UnreadManagerStub.Proxy(local.asBinder());
        Recorder recorder = new Recorder();
        remote.registerListener(recorder);

        remote.setUnread(20004L, false);
        // Each update passes the affected ids; here the one id set.
        assertArrayEquals(new long[] {20004L}, recorder.lastIds);
        remote.setUnreadBatch(new long[] {20004L, 20005L}, true);
        assertArrayEquals(new long[] {20004L, 20005L}, recorder.lastIds);
        // Called directly, not through the proxy, yet the listener registered through it still
        // hears the change.
        local.clearAtMeChat(7L);
        remote.clearAll();

        // Four changes, four notifications, in call order; the clear resets rather than updates.
        assertEquals(List.of("update " + UnreadManager2.CODE_NOT_COUNTED, "update " + UnreadManager2.CODE_COUNTED,
                "update " + UnreadManager2.CODE_AT_ME_CLEARED, "reset"), recorder.seen);
    }
}
