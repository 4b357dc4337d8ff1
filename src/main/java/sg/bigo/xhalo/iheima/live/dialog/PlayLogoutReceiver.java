/*
 * Dismisses the music play dialog when the chat-room logout broadcast arrives.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayLogoutReceiver extends BroadcastReceiver {
    final LiveMusicPlayDialog playDialog;

    PlayLogoutReceiver(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every action is logged before any check, even when the dialog is gone.
        LogUtil.debug(LiveMusicPlayDialog.TAG, "onReceive() action = " + action);
        // Dismisses only while the dialog has an activity and is neither detached nor being
        // removed; other actions change nothing.
        if (this.playDialog.getActivity() != null && !this.playDialog.isDetached() && !this.playDialog.isRemoving() && action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
            this.playDialog.dismiss();
        }
    }
}
