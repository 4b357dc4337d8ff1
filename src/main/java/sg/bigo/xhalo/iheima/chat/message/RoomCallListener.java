package sg.bigo.xhalo.iheima.chat.message;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

/**
 * Result of entering a room from a chat invitation: joined opens the room screen, an error shows
 * its text (a wrong password its dialog). Either way the progress ends and the listener removes itself.
 */
class RoomCallListener extends CallEventAdapter {
    final ChatMessageAdapter adapter;

    RoomCallListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRoomJoined(long id) {
        GroupCallManager.getInstance(adapter.context).removeCallback(this);
        ((BaseActivity) adapter.context).hideProgress();
        if (adapter.roomInfo != null) {
            adapter.openChatRoom(adapter.roomInfo.ownerUid == adapter.myUid);
        }
    }

    @Override
    public void onRoomError(int code) {
        GroupCallManager.getInstance(adapter.context).removeCallback(this);
        ((BaseActivity) adapter.context).hideProgress();
        if (code == 2 || code == 3) {
            adapter.showRoomPasswordError();
        } else {
            Toast.makeText(adapter.context, adapter.roomLoginErrorText(code), Toast.LENGTH_SHORT).show();
        }
    }
}
