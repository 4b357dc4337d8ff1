/*
 * Receives chat-room pushes from the service and fans them out to listeners registered per URI, on
 * the main thread. The base class decodes pushed data into the registered protocol struct and
 * calls dispatchResult(). A RoomBroadcastPush is not delivered itself: its payload is fed back
 * through pushData() under its inner URI. That URI is decoded only if it is also registered here.
 * Listeners are added and removed by the URI carried in the callback.
 */
package sg.bigo.talriria.iheima.request;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.PushCallback;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomGuardChangeNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUserCountNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UserLevelUpNotification;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.ChangeAvatarFrameNotify;

public class ChatRoomManager extends ServiceCallbackBase{
    private static final String logTag2 = ChatRoomManager.class.getSimpleName();
    /**
     * Set once by registerWithService(); startListening() runs only on that first creation.
     */
    private static ChatRoomManager instance;

    /**
     * Built on the main looper in the static initializer, so every onPush() runs on the UI thread
     * whatever thread dispatches.
     */
    private static Handler mainHandler;
    /**
     * Keyed by push URI; guarded by synchronizing on the array itself.
     */
    private SparseArray<List<PushCallback>> listeners;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public ChatRoomManager() {
        super();
        this.listeners = new SparseArray<List<PushCallback>>();
    }

    /**
     * Returns the single instance, creating it and starting to listen to the
     * service on first use.
     */
    public static synchronized ChatRoomManager registerWithService() {
        if (instance == null) {
            instance = new ChatRoomManager();
            instance.startListening();
        }
        return instance;
    }

    @Override
    protected final void registerAllProtocols() {
        // Only URIs registered here reach dispatchResult(); pushData() ignores any other URI.
        this.registerProtocol(Integer.valueOf(5001), RoomBroadcastPush.class);
        registerProtocol(Integer.valueOf(739721), RoomGuardChangeNotify.class);
        this.registerProtocol(Integer.valueOf(78473), RoomUserCountNotify.class);
        this.registerProtocol(Integer.valueOf(740489), RoomBroadcastNotify.class);
        this.registerProtocol(Integer.valueOf(743817), UserLevelUpNotification.class);
        this.registerProtocol(Integer.valueOf(ChangeAvatarFrameNotify.uri), ChangeAvatarFrameNotify.class);
    }

    /**
     * Adding the same callback twice stores it twice, and it is then called twice per push.
     */
    final public <E extends BaseRequest> void addListener(final PushCallback<E> listener) {
        Integer uri = listener.uri;
        synchronized (listeners) {
            List<PushCallback> list = listeners.get(uri);
            if (list == null) {
                list = new ArrayList<PushCallback>();
                listeners.put(uri, list);
            }
            list.add(listener);
        }
    }

    /**
     * Removes one occurrence; an emptied list stays in the array, which dispatch treats like an
     * absent one.
     */
    final public void removeListener(final PushCallback listener) {
        Integer uri = listener.uri;
        synchronized (listeners) {
            List<PushCallback> list = listeners.get(uri);
            if (list != null) {
                list.remove(listener);
            }
        }
    }
    @Override
    protected final <E extends BaseRequest> void dispatchResult(int uri, E result) {
        if (result != null) {
            Logger.i(logTag2, "foreachmCallBackList " + result.toString());
            if (result instanceof RoomBroadcastPush) {
                // A broadcast push carries another protocol; its payload is fed back as pushed data.
                RoomBroadcastPush push = (RoomBroadcastPush) result;
                // An empty or missing payload is dropped silently.
                if (push.payload != null && push.payload.length > 0) {
                    ByteBuffer buffer = ByteBuffer.wrap(push.payload);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // Re-enters pushData() with wrapped false, so no header is skipped, and the
                    // payload is decoded as the struct registered for oriUri.
                    try {
                        ((BaseLetCallback) this).pushData(push.oriUri, push.payload, false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Each listener gets its own main-thread post; one removed after posting still
                // receives that pending push.
                synchronized (this.listeners) {
                    List<PushCallback> list = this.listeners.get(uri);
                    if (list != null) {
                        for (final PushCallback listener : list)
                            mainHandler.post(new Runnable() {
                                public final void run() {
                                    listener.onPush(result);
                                }
                            });
                    }
                }
            }
        }
    }
}
