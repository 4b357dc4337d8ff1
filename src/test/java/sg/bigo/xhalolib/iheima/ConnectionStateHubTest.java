/*
 * Drives the shared ConnectionStateHub singleton with phone-call states and checks two things: its
 * connected flag, and that the listener gets each dispatch in order with the state and number as
 * passed.
 */
package sg.bigo.xhalolib.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionStateHubTest {
    @Test
    public void phoneCallHoldsTheLineAndReachesListeners() {
        ConnectionStateHub hub = ConnectionStateHub.getInstance();
        final List<String> seen = new ArrayList<String>();
        hub.addListener(new ConnectionStateHub.ConnectionStateListener() {
            @Override
            public void onPhoneCallState(int callState, String incomingNumber) {
                seen.add(callState + ":" + incomingNumber);
            }
        });
        assertTrue(hub.isConnected());
        // State 2 makes isConnected report false until state 0 is dispatched. The null number
        // reaches the listener as is, which the string concatenation renders as null.
        hub.dispatch(2, "555");
        assertFalse(hub.isConnected());
        hub.dispatch(0, null);
        assertTrue(hub.isConnected());
        assertEquals("[2:555, 0:null]", seen.toString());
    }
}
