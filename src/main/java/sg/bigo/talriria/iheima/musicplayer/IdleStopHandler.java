/*
 * On any message, saves the service state and stops it with its start id unless something still
 * needs it.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

// Stops the service once it is idle.
class IdleStopHandler extends Handler {

    final MusicPlaybackService service;

    IdleStopHandler(MusicPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any single condition, including a queued message 1 on mediaPlayerHandler, keeps the
        // service alive.
        if (service.isPlaying() || service.pausedByFocusLoss || service.serviceInUse || service.mediaPlayerHandler
                .hasMessages(1)) {
            return;
        }
        service.saveState(true);
        service.stopSelf(service.serviceStartId);
    }

}
