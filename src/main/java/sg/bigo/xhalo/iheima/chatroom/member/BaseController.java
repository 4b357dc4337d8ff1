package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

/**
 * Base of the room sub-controllers that ChatRoomManager owns. A controller is created (onCreate
 * runs from the constructor), reset for each room (reset runs init), cleared when the room's data
 * goes, and destroyed with its manager. The screens register as listeners of type T.
 */
public class BaseController<T extends ChatRoomFragmentListener> {
    protected Context context = AppContext.getContext();
    public final List<T> listeners = new CopyOnWriteArrayList<T>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseController() {
        onCreate();
    }

    public void onCreate() {
    }

    public void init() {
    }

    public void reset() {
        init();
    }

    /**
     * Drops every listener.
     */
    public void clear() {
        listeners.clear();
    }

    public void onDestroy() {
        clear();
    }

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatRoomFragmentListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells, on the main thread, every listener that shows this controller's data
     * (a ChatRoomViewListener) to redraw it.
     */
    public void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (T listener : listeners) {
                    if (listener instanceof ChatRoomViewListener) {
                        ((ChatRoomViewListener) listener).updateTargetView();
                    }
                }
            }
        });
    }
}
