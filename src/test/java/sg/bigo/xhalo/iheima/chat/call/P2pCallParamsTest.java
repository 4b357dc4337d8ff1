/*
 * Round-trips a filled P2pCallParams through an Android Parcel. writeToParcel fills the parcel,
 * the read position is rewound to zero, and CREATOR builds a new object whose fields are then
 * compared with the values written.
 */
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
        params.direction = 1;
        params.callMode = 2;
        params.callType = 1;
        params.callerUid = 10086;
        params.calleeUid = 10010;
        params.callerPhone = "+8613800000000";
        params.calleePhone = "+8613900000000";
        params.calleeName = "Alice";
        // An empty ParamConfigs is set so the parcel carries a non-null nested object, and the
        // read only checks that it comes back non-null.
        params.paramConfigs = new P2pCallParams.ParamConfigs();

        // Parcel.obtain takes a parcel from the pool; recycle returns it once the read is done,
        // and it must not be used after that.
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        P2pCallParams read = P2pCallParams.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(1, read.direction);
        assertEquals(2, read.callMode);
        assertEquals(1, read.callType);
        assertEquals(10086, read.callerUid);
        assertEquals(10010, read.calleeUid);
        assertEquals("+8613800000000", read.callerPhone);
        assertEquals("+8613900000000", read.calleePhone);
        assertEquals("Alice", read.calleeName);
        assertNotNull(read.paramConfigs);
    }
}
