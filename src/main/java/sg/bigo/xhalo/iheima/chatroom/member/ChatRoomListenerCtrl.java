package sg.bigo.xhalo.iheima.chatroom.member;

import android.app.Activity;

/**
 * Registration of the room activity's listeners; minimizing the room unregisters them and
 * entering it again registers them. No listener of the activity goes through it yet, so the
 * calls have nothing to do.
 */
public class ChatRoomListenerCtrl extends BaseController {

    public void bindActivity(Activity activity) {
    }

    public void registerListeners() {
    }

    public void unregisterListeners() {
    }
}
