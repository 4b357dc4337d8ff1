/*
 * Connects the play dialog to the music service. On connect it stores the service interface, loads
 * the current index when no song is set, and then refreshes the dialog's buttons, track info and
 * play/pause state. On disconnect it clears the reference, which the other listeners check before
 * they use the service.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.musicplayer.MusicService;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayServiceConnection implements ServiceConnection {
    final LiveMusicPlayDialog playDialog;

    PlayServiceConnection(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        this.playDialog.playbackService = MusicService.Stub.asInterface(binder);
        try {
            if (this.playDialog.playbackService.getCurrentSong() == null) {
                int pos = this.playDialog.playbackService.getCurrentIndex();
                // Only an index within the playlist is played; for example, index 5 with five ids
                // is skipped.
                if (pos >= 0 && pos < this.playDialog.playbackService.getPlaylistIds().length) {
                    this.playDialog.playbackService.playAt(pos, false);
                }
            }
        } catch (RemoteException e) {
        }
        // The UI refresh runs even when a remote call above failed, because that exception is
        // caught and dropped.
        this.playDialog.initSchemaButtonImage();
        this.playDialog.updateTrackInfo2();
        this.playDialog.syncPlayPauseButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.playDialog.playbackService = null;
    }
}
