/*
 * Puts a hand-written Binder where the service would be and lets the AIDL proxy from
 * IGroupManager.Stub.asInterface talk to it, so each call is a real Parcel transaction. The
 * service end checks the interface token, records the transaction code and reads each value back
 * in a fixed order, then the tests compare code, values and return. A value read in the wrong
 * order or type shows as a mismatch.
 */
package sg.bigo.xhalolib.sdk.module.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The group controller's requests cross to the service as IGroupManager transactions: each has
 * its own code, and the values go in the order the service side reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IGroupManagerCallTest {
    /**
     * Must equal the token the proxy writes first; enforceInterface throws otherwise.
     */
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGroupManager";

    /** The service end: records what arrived and answers joins with 7. */
    static final class ServiceEnd extends Binder {
        final List<Object> got = new ArrayList<Object>();
        int code;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            data.enforceInterface(DESCRIPTOR);
            if (code == 118) {
                got.add(data.readLong());
                got.add(data.readInt());
                reply.writeNoException();
                // The proxy reads this 7 as the call's return value, after writeNoException marks
                // that no exception came back.
                reply.writeInt(7);
            } else if (code == 129) {
                got.add(data.readInt());
                got.add(data.readLong());
                got.add(data.readArrayList(getClass().getClassLoader()));
                got.add(data.readArrayList(getClass().getClassLoader()));
                reply.writeNoException();
            } else {
                // Unknown codes are not handled: onTransact returns false and nothing is recorded.
                return false;
            }
            return true;
        }
    }

    @Test
    public void joinMediaChannelCarriesGroupAndSessionAndReturnsTheServiceAnswer() throws Exception {
        ServiceEnd service = new ServiceEnd();
        // A plain Binder has no local interface attached, so asInterface wraps it in the proxy.
        IGroupManager manager = IGroupManager.Stub.asInterface(service);

        int ret = manager.joinMediaChannel(0x1234567890L, 42);

        assertEquals(118, service.code);
        assertEquals(Arrays.<Object>asList(0x1234567890L, 42), service.got);
        assertEquals(7, ret);
    }

    @Test
    public void memberListUpdateKeepsBothListsInOrder() throws Exception {
        ServiceEnd service = new ServiceEnd();
        IGroupManager manager = IGroupManager.Stub.asInterface(service);

        manager.updateGroupMemberList(3, 99L, Arrays.asList(1, 2), Arrays.asList(10, 20, 30));

        assertEquals(129, service.code);
        assertEquals(4, service.got.size());
        assertEquals(3, service.got.get(0));
        assertEquals(99L, service.got.get(1));
        assertEquals(Arrays.asList(1, 2), service.got.get(2));
        assertEquals(Arrays.asList(10, 20, 30), service.got.get(3));
    }
}
