package sg.bigo.xhalolib.sdk.module.unread;

import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread state of the chats, kept in this process: which chats count unread messages (their
 * notify setting), and the clearing of their mention and reply marks. Each change is told to the
 * registered listeners: code 1 with the chats now counted, 2 with the chats no longer counted,
 * 3 and 4 with a chat whose mention or reply mark was cleared; clearAll resets them.
 * While enabled is off the app keeps this one; with it on, the service's manager is used.
 */
public class UnreadManager2 extends UnreadManager.UnreadManagerStub {
    public static final int CODE_COUNTED = 1;
    public static final int CODE_NOT_COUNTED = 2;
    public static final int CODE_AT_ME_CLEARED = 3;
    public static final int CODE_REPLY_CLEARED = 4;

    public static boolean enabled;
    private static UnreadManager2 instance;

    private final Set<Long> muted = new HashSet<>();
    private final CopyOnWriteArrayList<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized UnreadManager2 getInstance() {
        if (instance == null) {
            instance = new UnreadManager2();
        }
        return instance;
    }

    @Override
    public void registerListener(UnreadListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    private void update(int code, long[] chatIds) throws RemoteException {
        for (UnreadListener l : listeners) {
            l.onUnreadUpdate(code, chatIds);
        }
    }

    /** Whether the chat's messages count as unread (its notify setting). */
    @Override
    public void setUnread(long chatId, boolean unread) throws RemoteException {
        setUnreadBatch(new long[] {chatId}, unread);
    }

    @Override
    public void setUnreadBatch(long[] chatIds, boolean unread) throws RemoteException {
        synchronized (this) {
            for (long id : chatIds) {
                if (unread) {
                    muted.remove(id);
                } else {
                    muted.add(id);
                }
            }
        }
        update(unread ? CODE_COUNTED : CODE_NOT_COUNTED, chatIds);
    }

    /** The chat's mention was seen: listeners drop its mark. */
    public void clearAtMeChat(long chatId) throws RemoteException {
        update(CODE_AT_ME_CLEARED, new long[] {chatId});
    }

    /** The chat's reply was seen: listeners drop its mark. */
    public void clearReplyChat(long chatId) throws RemoteException {
        update(CODE_REPLY_CLEARED, new long[] {chatId});
    }

    @Override
    public void clearAll() throws RemoteException {
        synchronized (this) {
            muted.clear();
        }
        for (UnreadListener l : listeners) {
            l.onUnreadReset();
        }
    }
}
