/*
 * Ties the music service to call events, recording when call media starts and shutting playback
 * and the service down on leaving the chat room.
 */
package sg.bigo.talriria.iheima.musicplayer;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class MediaCallListener extends CallEventAdapter {

    final MusicPlaybackService service;

    MediaCallListener(MusicPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void onCallStarted() {
        LogUtil.i("MediaPlaybackService", "onMediaEstablished");
        service.mediaEstablished = true;
    }

    @Override
    public void onLogoutChatRoom(long roomId, byte roomType) {
        LogUtil.i("MediaPlaybackService", "onLogoutChatRoom");
        // startKaraokeMode is called with false for the room only while music is still playing,
        // before stop() halts the player.
        if (service.callManager != null && service.isPlaying()) {
            service.callManager.startKaraokeMode(false, true, roomId);
        }
        service.stop();
        service.mediaEstablished = false;
        service.stopSelf();
    }

}
