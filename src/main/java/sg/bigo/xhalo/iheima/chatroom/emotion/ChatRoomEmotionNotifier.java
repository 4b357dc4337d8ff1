/*
 * Process-wide singleton holding the listeners for chat-room emotion and slot-machine
 * notifications. Adding and removing a listener lock on the class object. Code that walks the
 * public list must hold the same lock so that no add or remove runs during the iteration. The
 * notifier never calls the listeners itself; EmotionBroadcastReceiver walks the list and calls
 * them.
 */
package sg.bigo.xhalo.iheima.chatroom.emotion;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;

public class ChatRoomEmotionNotifier {
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ChatRoomEmotionNotifier instance;
    private static final String tag = ChatRoomEmotionNotifier.class.getSimpleName();
    public List<ChatRoomEmotionListener> listeners = new LinkedList<>();

    public interface ChatRoomEmotionListener {
        void onEmotionNotify(PCS_EmotionNotify emotionNotify);

        void onSlotMachineNotify(PCS_SendSlotMachineEmotionNotify slotMachineNotify);
    }

    /**
     * Double-checked locking: once the instance exists, the first check skips the lock. The second
     * check, inside the lock, stops two racing threads from each creating an instance.
     */
    public static ChatRoomEmotionNotifier getInstance() {
        if (instance == null) {
            synchronized (ChatRoomEmotionNotifier.class) {
                if (instance == null) {
                    instance = new ChatRoomEmotionNotifier();
                }
            }
        }
        return instance;
    }

    private ChatRoomEmotionNotifier() {
    }

    /** Adds a listener once; null is ignored. */
    public final void addListener(ChatRoomEmotionListener chatRoomEmotionListener) {
        synchronized (ChatRoomEmotionNotifier.class) {
            if (chatRoomEmotionListener != null && !this.listeners.contains(chatRoomEmotionListener)) {
                this.listeners.add(chatRoomEmotionListener);
            }
        }
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public final void removeListener(ChatRoomEmotionListener chatRoomEmotionListener) {
        synchronized (ChatRoomEmotionNotifier.class) {
            if (chatRoomEmotionListener != null) {
                if (this.listeners.contains(chatRoomEmotionListener)) {
                    this.listeners.remove(chatRoomEmotionListener);
                }
            }
        }
    }
}
