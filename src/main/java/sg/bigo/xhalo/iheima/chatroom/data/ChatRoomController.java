package sg.bigo.xhalo.iheima.chatroom.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * The data of the room being shown: its RoomInfo, and the room events turned into notice text for
 * the room page. It lives from the room activity's start (getInstance(Context)) to its release.
 */
public class ChatRoomController {

    public interface ChatRoomControllerListener {
        void onRoomEventText(ChatRoomEvent event, SpannableStringBuilder msgBuilder, long duration);
    }

    /** How long the room page shows a notice, in ms. */
    static final long NOTICE_DURATION = 3000L;

    private static ChatRoomController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ChatRoomControllerListener> listeners = new CopyOnWriteArrayList<ChatRoomControllerListener>();
    private RoomInfo roomInfo = new RoomInfo();

    public static synchronized ChatRoomController getInstance(Context context) {
        if (instance == null) {
            instance = new ChatRoomController();
        }
        return instance;
    }

    /**
     * Null before the room activity started or after release.
     */
    public static synchronized ChatRoomController getInstance() {
        return instance;
    }

    public void init() {
        clearData();
    }

    public void clearData() {
        roomInfo = new RoomInfo();
    }

    public void release() {
        listeners.clear();
        clearData();
        synchronized (ChatRoomController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void addListener(ChatRoomControllerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatRoomControllerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds the event's notice text and hands it, on the main thread, to the listeners. An event
     * that gives no text is not shown.
     */
    public void onEvent(final ChatRoomEvent event) {
        final SpannableStringBuilder text = ChatRoomManager.getInstance().getNoticeFormatter().buildNotice(event);
        if (text == null || text.length() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ChatRoomControllerListener listener : listeners) {
                    listener.onRoomEventText(event, text, NOTICE_DURATION);
                }
            }
        });
    }
}
