package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Leaving the chat room (LOGOUT_CHAT_ROOM) closes the invite screen of that room. */
class LogoutReceiver extends BroadcastReceiver {
    final ContactChooseActivity activity;

    LogoutReceiver(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
