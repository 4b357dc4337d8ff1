/*
 * Dismisses the music list dialog when the chat-room logout broadcast arrives, but only while that
 * dialog still has an activity and is neither detached nor being removed.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

public class ListLogoutReceiver extends BroadcastReceiver {
    final LiveMusicListDialog listDialog;

    public ListLogoutReceiver(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The lifecycle guard runs before logging, so broadcasts that reach a detached or removing
        // dialog are ignored without a log line.
        if (this.listDialog.getActivity() != null && !this.listDialog.isDetached() && !this.listDialog.isRemoving()) {
            LogUtil.debug(LiveMusicListDialog.TAG, "onReceive() action = " + action);
            if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
                this.listDialog.dismiss();
            }
        }
    }
}
