/*
 * Holds the play dialog and, for each player broadcast, picks a dialog refresh by comparing the
 * intent's action string; the broadcast data itself is not read.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

/**
 * A track change restarts progress polling and refreshes track info; a play-state change only
 * syncs the play/pause button.
 */
class PlayMusicChangeReceiver extends BroadcastReceiver {
    final LiveMusicPlayDialog playDialog;

    PlayMusicChangeReceiver(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug(LiveMusicPlayDialog.TAG, "onReceive() action = " + action);
        // Action strings must match exactly; any other action falls through and does nothing.
        if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
            // Same entry point PlayProgressHandler feeds with each refreshProgress result, so this
            // call joins the polling loop.
            this.playDialog.scheduleProgressUpdate(1);
            this.playDialog.updateTrackInfo2();
        } else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
            this.playDialog.syncPlayPauseButton();
        }
    }
}
