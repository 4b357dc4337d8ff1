package sg.bigo.xhalolib.iheima.outlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Before the service is bound, an outlet call raises YYServiceUnboundException for its caller to catch,
 * and the getters that promise a fallback give it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnboundOutletsTest {
    @Test
    public void callsBeforeTheBindRaiseOrFallBack() throws Exception {
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
        try {
            ConfigServiceWrapper.getUid();
            fail("no service bound");
        } catch (YYServiceUnboundException expected) {
        }
        assertEquals("", ConfigServiceWrapper.getStringK());
    }
}
