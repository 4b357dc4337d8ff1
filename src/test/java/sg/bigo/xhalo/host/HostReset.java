package sg.bigo.xhalo.host;

import android.net.LocalServerSocket;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import sg.bigo.talriria.iheima.fgservice.AppModuleConfig;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketServer;
import sg.bigo.xhalolib.sdk.module.message.MessageBuffer;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Robolectric resets each ShadowProvider (META-INF/services) when a test ends: this one closes the local
 * socket connections the test opened (ShadowLocalSocket), so that no reader of a finished test stays
 * blocked on one, and drops the room manager (its presenters keep the user and the room of their process, and
 * the next test signs in another user and enters another room, as a new process would) and the app's module config
 * (it keeps the first application it was given and what it pulled: the next test's app pulls the server's switches
 * into its own preferences, as a new process does), and the message buffer with its local socket server (it keeps
 * the first service's message manager, on whose link the acks of the lines that arrive go out: the next test's
 * service starts its own, as a new process does), and the room pushes' listeners that the dropped room manager's
 * modules added (left, the screens of an ended test take the next test's loudspeaker text from its own room screen).
 * It adds no shadows; robolectric.properties names them.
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
            Object pushes = field(sg.bigo.talriria.iheima.request.ChatRoomManager.class, "instance").get(null);
            if (pushes != null) {
                ((android.util.SparseArray<?>) field(pushes.getClass(), "listeners").get(pushes)).clear();
            }
            dropMessageBuffer();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the buffer's accept thread (its socket closed, its restart taken back) and drops the buffer. */
    private static void dropMessageBuffer() throws ReflectiveOperationException, InterruptedException {
        MessageBuffer buffer = MessageBuffer.getInstance();
        if (buffer == null) {
            return;
        }
        LocalSocketServer server = (LocalSocketServer) field(MessageBuffer.class, "dispatcher").get(buffer);
        Thread accept = (Thread) field(LocalSocketServer.class, "serverThread").get(server);
        if (accept != null) {
            ((AtomicBoolean) field(accept.getClass(), "running").get(accept)).set(false);
            LocalServerSocket socket = (LocalServerSocket) field(accept.getClass(), "serverSocket").get(accept);
            if (socket != null) {
                try {
                    socket.close();
                } catch (java.io.IOException ignored) {
                }
            }
            accept.join(2000);
        }
        MainHandler.getHandler().removeCallbacks((Runnable) field(LocalSocketServer.class, "flushTask").get(server));
        field(MessageBuffer.class, "instance").set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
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
