/*
 * Two tests of the token request flow. The first binds RequestService from the test app itself and
 * registers a callback. It then follows the request through RequestTokenManager's pending slot,
 * the flag activity started as a new task, and the consent page, and finally backs out of the
 * page. The second signs in against servers started by ProgramHost, queues a request by hand with
 * handleRequest, and clicks agree on the consent page. It waits for the callback to get code 0 and
 * a token.
 */
package sg.bigo.talriria.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import standin.link.LinkServer;

/** Another app binds the token service and asks for a token: the request waits for the user's consent, which the
 * consent page asks for; leaving the page without agreeing answers the caller -1. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenRequestTest {
    @Test
    public void aBoundAppsRequestWaitsForConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A single-element array lets the anonymous connection hand the binder to the test thread.
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent(app, RequestService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Under Robolectric, onServiceConnected is delivered on the main looper, so bound[0] is
        // read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        RequestBinder binder = (RequestBinder) bound[0].queryLocalInterface(RequestBinder.DESCRIPTOR);

        int[] answer = {0};
        binder.registerCallback(new RequestCallBack.Stub() {
            @Override
            public void onResult(int code, String token) {
                answer[0] = code;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        // The pending request names the test app's own package first, since the test app bound the
        // service itself.
        RequestTokenManager.Request2 pending = RequestTokenManager.getInstance().getPendingRequest();
        assertNotNull(pending);
        assertEquals(app.getPackageName(), pending.packageNames[0]);
        // getNextStartedActivity returns the earliest start not yet taken. FLAG_ACTIVITY_NEW_TASK
        // is needed when an activity is started from outside an activity.
        Intent flag = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestTokenFlagActivity.class.getName(), flag.getComponent().getClassName());
        assertTrue((flag.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        RequestTokenActivity consent = Robolectric.buildActivity(RequestTokenActivity.class).setup().get();
        // idleFor advances the clock one second, so delayed work on the page runs before the
        // button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(consent.findViewById(R.id.btn_agree).isShown());
        ProgramHost.show(consent, 0);
        // Backing out without agreeing answers -1 through the callback and clears the pending
        // slot.
        consent.onBackPressed();
        assertEquals(-1, answer[0]);
        assertNull(RequestTokenManager.getInstance().getPendingRequest());
    }

    /** Agreeing asks the server for the app's token, which reaches the caller, and the page closes. */
    @Test
    public void agreeingGetsTheAppATokenFromTheServer() throws Exception {
        // The finally stops the servers and the sign-in even if an assertion fails.
        LinkServer server = ProgramHost.startServers();
        try {
            SignedInHost.start("token giver");
            String[] answer = new String[1];
            // The request is built directly, without a bind, and set to pending status before
            // handleRequest takes it.
            RequestTokenManager.Request2 request = new RequestTokenManager.Request2();
            request.packageNames = new String[] {RuntimeEnvironment.getApplication().getPackageName()};
            request.status = RequestTokenManager.STATUS_PENDING;
            request.callback = new RequestCallBack.Stub() {
                @Override
                public void onResult(int code, String token) {
                    answer[0] = code + " " + token;
                }

                @Override
                public IBinder asBinder() {
                    return this;
                }
            };
            RequestTokenManager.getInstance().handleRequest(RuntimeEnvironment.getApplication(), request);
            RequestTokenActivity consent = Robolectric.buildActivity(RequestTokenActivity.class).setup().get();
            consent.findViewById(R.id.btn_agree).performClick();
            // waitFor returns once the callback has written answer[0].
            SignedInHost.waitFor(() -> answer[0] != null);
            // The answer is code, a space, then the token: code 0 followed by 36 hex digits and
            // dashes, the length of a UUID in text. The answer itself is the failure message.
            assertTrue(answer[0], answer[0].matches("0 [0-9a-f-]{36}"));
            assertTrue(consent.isFinishing());
            assertNull(RequestTokenManager.getInstance().getPendingRequest());
        } finally {
            SignedInHost.stop(server);
        }
    }
}
