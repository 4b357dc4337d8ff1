/*
 * Dismisses the given LiveAddMusicDialog when a broadcast with the chat-room logout action
 * arrives; each received action is logged first, and any other action leaves the dialog open.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveAddMusicDialog;

/**
 * 收到该广播时LiveAddMusicDialog退出
 */
public class LiveAddMusicLogoutReceiver extends BroadcastReceiver {
    final LiveAddMusicDialog dialog;

    public LiveAddMusicLogoutReceiver(LiveAddMusicDialog liveAddMusicDialog) {
        dialog = liveAddMusicDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(LiveAddMusicDialog.TAG, "onReceive() action = " + action);
        // Dismiss only while the dialog fragment still has an activity and is neither detached nor
        // being removed.
        if ((dialog.getActivity() != null) && ((!dialog.isDetached()) && (!dialog.isRemoving()))) {
            if ((action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM"))) {
                dialog.dismiss();
            }
        }
    }
}
