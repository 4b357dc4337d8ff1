package sg.bigo.xhalo.iheima.chatroom.random;

import android.content.Context;

import sg.bigo.xhalo.iheima.MyApplication;

/** Whether the random room is offered, kept with the random room's other state in the "SP_IVITE" preferences. */
public final class RandomRoomState {

    private RandomRoomState() {
    }

    public static boolean isEnabled() {
        return MyApplication.getAppContext().getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getBoolean("RDCHATROOM_ENABLE", false);
    }
}
