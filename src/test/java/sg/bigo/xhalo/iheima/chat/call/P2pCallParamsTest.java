package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The call parameters handed to the call screen in an intent survive the parcel: the writer and
 * P2pCallParamsCreator agree on the order of the fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class P2pCallParamsTest {
    @Test
    public void parcelKeepsTheCallParameters() {
        P2pCallParams params = new P2pCallParams();
        params.peerUid = 10086;
        params.sessionId = 7;
        params.callType = 2;
        params.peerName = "Alice";
        params.extraInfo = "{\"v\":1}";
        params.paramConfigs = new P2pCallParams.ParamConfigs();

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        P2pCallParams read = P2pCallParams.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(10086, read.peerUid);
        assertEquals(7, read.sessionId);
        assertEquals(2, read.callType);
        assertEquals("Alice", read.peerName);
        assertEquals("{\"v\":1}", read.extraInfo);
        assertNotNull(read.paramConfigs);
    }
}
