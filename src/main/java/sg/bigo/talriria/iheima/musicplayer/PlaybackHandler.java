/*
 * Applies numbered messages to the music service by reading and writing its fields directly: track
 * repeat or advance, advance or reopen, audio focus changes, switching to the queued next
 * position, buffer-empty forwarding and a stop with a toast.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;
import sg.bigo.xhalolib.iheima.util.LogUtil;

// Handles player events and audio focus changes for MediaPlaybackService.
class PlaybackHandler extends Handler {

    final MusicPlaybackService service;
    int volume = 1;

    PlaybackHandler(MusicPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void handleMessage(Message msg) {
        MusicPlayerUtils.debugLog("mMediaplayerHandler.handleMessage " + msg.what);
        switch (msg.what) {
        case 1:
            // With repeatMode 1 the same track restarts from position 0; any other mode calls
            // gotoNext(false).
            if (service.repeatMode == 1) {
                service.seek(0L);
                service.play();
            } else {
                service.gotoNext(false);
            }
            break;
        case 3:
            // While playback is wanted it skips ahead with gotoNext(true); otherwise it reopens
            // the current track.
            if (service.supposedToBePlaying) {
                service.gotoNext(true);
            } else {
                service.reopenCurrent();
            }
            break;
        case 4:
            switch (msg.arg1) {
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
                // If playing, a permanent loss clears pausedByFocusLoss, so the gain case below
                // will not resume.
                if (service.isPlaying()) {
                    service.pausedByFocusLoss = false;
                }
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                // A transient loss while playing marks the pause as focus-caused, which lets the
                // gain case resume and keeps IdleStopHandler from stopping the service.
                if (service.isPlaying()) {
                    service.pausedByFocusLoss = true;
                }
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtil.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
                // Only a focus-caused pause is resumed, and the flag is cleared first so a
                // repeated gain does nothing.
                if (!service.isPlaying() && service.pausedByFocusLoss) {
                    service.pausedByFocusLoss = false;
                    volume = 0;
                    service.player.setVolume(volume);
                    service.play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                LogUtil.e("MediaPlaybackService", "Unknown audio focus change code");
            }
            break;
        case 7:
            // The queued nextPlayPos becomes current and the old cursor is closed; a new cursor is
            // fetched only for an index inside playList, so an out-of-range position leaves cursor
            // null before listeners are notified.
            service.playPos = service.nextPlayPos;
            if (service.cursor != null) {
                service.cursor.close();
                service.cursor = null;
            }
            if (service.playPos >= 0 && service.playPos < service.playList.length) {
                service.cursor = service.getCursorForId(service.playList[service.playPos]);
            }
            service.notifyChange("sg.bigo.xhalolib.iheima.music.metachanged");
            service.afterTrackChanged();
            break;
        case 8:
            service.player.onBufferEmpty();
            break;
        case 9:
            service.stop();
            Toast.makeText(service, "不支持的MP3格式文件，请移除播放出列表！", Toast.LENGTH_SHORT).show();
        default:
            break;
        }
    }

}
