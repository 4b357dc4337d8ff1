/*
 * Feeds events straight into a GroupCallbackAdapter built around a recording GroupCallback and
 * checks which callback methods ran with which arguments. The recorder is a dynamic proxy that
 * appends each method name and argument array to two parallel lists, so index 0 of each belongs to
 * the first call.
 */
package sg.bigo.xhalolib.sdk.outlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.module.group.GroupCallback;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;

/**
 * The service's group events reach the app's GroupCallback through the adapter GroupOutlet
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupCallbackAdapterTest {
    private final List<String> calls = new ArrayList<String>();
    private final List<Object[]> args = new ArrayList<Object[]>();

    private GroupCallback recorder() {
        return (GroupCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GroupCallback.class}, (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a);
                    return null;
                });
    }

    @Test
    public void groupCreatedReachesTheCallback() throws Exception {
        IGroupEventListener listener = new GroupCallbackAdapter(recorder());
        CreateGroupResInfo info = new CreateGroupResInfo();
        listener.onGroupCreated(0, info);
        assertEquals(Arrays.asList("onCreateGroupResult"), calls);
        // The code and the same info object pass through unchanged; assertSame rules out a copy.
        assertEquals(0, args.get(0)[0]);
        assertSame(info, args.get(0)[1]);
    }

    @Test
    public void callSettingsDropTheTrailingValueAndUnmatchedEventsAreDropped() throws Exception {
        GroupCallbackAdapter adapter = new GroupCallbackAdapter(recorder());
        adapter.onSettingsChanged((byte) 1, true, (byte) 4, false, (byte) 2, (byte) 3, 99);
        assertEquals(Arrays.asList("onCallConfig"), calls);
        // Seven values go in and six come out: the trailing 99 is not passed on.
        assertEquals(6, args.get(0).length);
        adapter.onGiftGivenV3(null);
        adapter.onIntCleared(5);
        // The gift and cleared events map to no callback method, so the count stays at 1.
        assertEquals(1, calls.size());
        assertTrue(calls.contains("onCallConfig"));
    }
}
