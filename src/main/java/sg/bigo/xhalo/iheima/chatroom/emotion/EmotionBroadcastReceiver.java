/*
 * Turns two broadcast actions into calls on every listener registered with
 * ChatRoomEmotionNotifier. The mic action reads a PCS_EmotionNotify from its extra and passes it
 * to onEmotionNotify. The slot-machine action reads a PCS_SendSlotMachineEmotionNotify from a
 * different extra and passes it to onSlotMachineNotify. Any other action is ignored.
 */
package sg.bigo.xhalo.iheima.chatroom.emotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;

public class EmotionBroadcastReceiver extends BroadcastReceiver {
    private static final String tag = EmotionBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.xhalo.action.chat_room_mic".equals(action)) {
            PCS_EmotionNotify emotionNotify = (PCS_EmotionNotify) intent.getParcelableExtra("extra_chat_room_mic");
            ChatRoomEmotionNotifier notifier = ChatRoomEmotionNotifier.getInstance();
            // Takes the same class lock as addListener and removeListener so the list cannot
            // change mid-loop. Callbacks run while the lock is held, so a slow listener holds up
            // registration calls on other threads.
            synchronized (ChatRoomEmotionNotifier.class) {
                for (ChatRoomEmotionNotifier.ChatRoomEmotionListener listener : notifier.listeners) {
                    listener.onEmotionNotify(emotionNotify);
                }
            }
        } else if ("sg.bigo.xhalo.action.chat_room_slot_machine".equals(action)) {
            PCS_SendSlotMachineEmotionNotify slotMachineNotify = (PCS_SendSlotMachineEmotionNotify) intent.getParcelableExtra("extra_chat_slot_machine");
            ChatRoomEmotionNotifier notifier = ChatRoomEmotionNotifier.getInstance();
            // Same locking as the mic branch, for the same reason.
            synchronized (ChatRoomEmotionNotifier.class) {
                for (ChatRoomEmotionNotifier.ChatRoomEmotionListener listener : notifier.listeners) {
                    listener.onSlotMachineNotify(slotMachineNotify);
                }
            }
        }
    }
}
