package sg.bigo.xhalo.iheima.chatroom.random.stats;

import android.content.Context;

/** The number of users in the random room, kept with its other state in the "SP_IVITE" preferences. */
public final class ChatRoomEntryCounter {

    private ChatRoomEntryCounter() {
    }

    public static int getOnlineCount(Context context) {
        return context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getInt("RDCHATROOM_ONLINE_TOTAL", 0);
    }
}
