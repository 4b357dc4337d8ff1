package sg.bigo.xhalo.host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import sg.bigo.talriria.iheima.fgservice.AppModuleConfig;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;

/**
 * Robolectric resets each ShadowProvider (META-INF/services) when a test ends: this one closes the local
 * socket connections the test opened (ShadowLocalSocket), so that no reader of a finished test stays
 * blocked on one, and drops the room manager (its presenters keep the user and the room of their process, and
 * the next test signs in another user and enters another room, as a new process would) and the app's module config
 * (it keeps the first application it was given and what it pulled: the next test's app pulls the server's switches
 * into its own preferences, as a new process does). It adds no shadows; robolectric.properties
 * names them.
 */
public class HostReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowLocalSocket.closeAll();
        RoomManager.instance = null;
        try {
            Field config = AppModuleConfig.class.getDeclaredField("instance");
            config.setAccessible(true);
            config.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
