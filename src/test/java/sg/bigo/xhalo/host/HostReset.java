package sg.bigo.xhalo.host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;

/**
 * Robolectric resets each ShadowProvider (META-INF/services) when a test ends: this one closes the local
 * socket connections the test opened (ShadowLocalSocket), so that no reader of a finished test stays
 * blocked on one, and makes the room presenter forget the uid it read (RoomMemberPresenter keeps the first it
 * reads for its process, and the next test signs in another user). It adds no shadows; robolectric.properties
 * names them.
 */
public class HostReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowLocalSocket.closeAll();
        if (RoomManager.instance != null) {
            try {
                Field self = RoomMemberPresenter.class.getDeclaredField("selfUid");
                self.setAccessible(true);
                self.setInt(RoomManager.instance.memberPresenter, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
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
