/*
 * Closes AddMusicActivity when a chat-room logout broadcast arrives.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class AddMusicLogoutReceiver extends BroadcastReceiver {
    final AddMusicActivity activity;

    AddMusicLogoutReceiver(AddMusicActivity addMusicActivity) {
        activity = addMusicActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts are ignored once the activity is finishing or finished, so finish() is not
        // called twice; any other action is only logged.
        if (!activity.isFinishing() && !activity.isFinished()) {
            LogUtil.i(AddMusicActivity.TAG, "onReceive() action = " + action);
            if (action.equals("sg.bigo.talriria.action.LOGOUT_CHAT_ROOM")) {
                activity.finish();
            }
        }
    }
}
