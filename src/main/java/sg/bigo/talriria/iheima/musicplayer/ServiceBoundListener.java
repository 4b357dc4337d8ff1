/*
 * Finishes the music service's setup once the YY service binds: it removes service.boundListener,
 * takes the GroupCallManager instance, copies its media-ready flag, registers the call listener
 * and hands the manager to the player.
 */
package sg.bigo.talriria.iheima.musicplayer;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;

class ServiceBoundListener implements YYGlobals.YYServiceListener {

    final MusicPlaybackService service;

    ServiceBoundListener(MusicPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void onYYServiceBound(boolean isBound) {
        // The listener is removed first, so later bind callbacks do not repeat this setup.
        YYGlobals.removeListener(service.boundListener);
        service.callManager = GroupCallManager.getInstance(service.getApplicationContext());
        service.mediaEstablished = GroupCallManager.getInstance(service.getApplicationContext()).isMediaReady();
        if (service.callListener != null) {
            GroupCallManager.getInstance(service.getApplicationContext()).addCallback(service.callListener);
        }
        if (service.player != null) {
            service.player.callManager = service.callManager;
        }
    }
}
