/*
 * Checks that a push-state broadcast given to PushEventReceiver.onReceive reaches the subclass's
 * onPushState with the state taken from the intent. The other two callbacks are stubbed out. A
 * latch lets the check wait for delivery, however the receiver dispatches it.
 */
package com.huawei.android.pushagent.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push agent's broadcasts reach the receiver's subclass on its event thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushEventReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A push-state broadcast hands its state to the subclass. */
    @Test
    public void pushStateReachesTheSubclass() throws InterruptedException {
        // onPushState may run on another thread, so the test waits on this latch for at most 5 s
        // instead of checking right after onReceive.
        final CountDownLatch delivered = new CountDownLatch(1);
        // A one-element array lets the anonymous subclass write back the state it received.
        final boolean[] state = new boolean[1];
        PushEventReceiver receiver = new PushEventReceiver() {
            @Override
            public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
                return true;
            }

            @Override
            public void onToken(Context context, String token, Bundle bundle) {
            }

            @Override
            public void onPushState(Context context, boolean pushState) {
                state[0] = pushState;
                delivered.countDown();
            }
        };
        // The broadcast uses the action PUSH_STATE and carries the boolean under "push_state". The
        // test expects true to come through unchanged.
        receiver.onReceive(context, new Intent("com.huawei.intent.action.PUSH_STATE").putExtra("push_state", true));
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(true, state[0]);
    }
}
