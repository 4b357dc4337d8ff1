/*
 * Keeps the music list dialog in step with player broadcasts. A track change marks the playing
 * row, restarts progress updates and refreshes the song info. A play-state change marks the
 * playing row and updates the play button.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListMusicChangeReceiver extends BroadcastReceiver {
    final LiveMusicListDialog listDialog;

    ListMusicChangeReceiver(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug(LiveMusicListDialog.TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
            this.listDialog.refreshPlayingItem();
            // Restarts the progress update loop with the argument 1, so the new track's position
            // gets picked up.
            this.listDialog.scheduleProgressUpdate(1);
            this.listDialog.updateSongInfo();
        } else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
            this.listDialog.refreshPlayingItem();
            // Any other action is only logged.
            this.listDialog.updatePlayButton();
        }
    }
}
