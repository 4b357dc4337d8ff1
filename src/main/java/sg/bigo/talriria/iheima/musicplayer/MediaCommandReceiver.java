/*
 * Turns broadcast intents into playback calls on the music service. Each branch accepts either the
 * "command" string extra or the matching intent action, so either one triggers it, and the first
 * matching branch in the if-chain wins. Play and stop are reachable only through the extra.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;

// Performs MediaPlaybackService command with given intent.
class MediaCommandReceiver extends BroadcastReceiver {

    final MusicPlaybackService service;

    MediaCommandReceiver(MusicPlaybackService musicService) {
        service = musicService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String command = intent.getStringExtra("command");
        MusicPlayerUtils.debugLog("mIntentReceiver.onReceive " + action + " / " + command);
        if ("next".equals(command)
                || "sg.bigo.xhalolib.iheima.music.musicservicecommand.next".equals(action)) {
            service.gotoNext(true);
        } else if ("previous".equals(command)
                || "sg.bigo.xhalolib.iheima.music.musicservicecommand.previous"
                        .equals(action)) {
            service.prev();
        } else if ("togglepause".equals(command)
                || "sg.bigo.xhalolib.iheima.music.musicservicecommand.togglepause"
                        .equals(action)) {
            if (service.isPlaying()) {
                service.pause();
                // Clearing pausedByFocusLoss after a user pause keeps a later focus regain from
                // resuming playback and no longer blocks IdleStopHandler from stopping the
                // service.
                service.pausedByFocusLoss = false;
            } else {
                service.play();
            }
        } else if ("pause".equals(command)
                || "sg.bigo.xhalolib.iheima.music.musicservicecommand.pause".equals(action)) {
            service.pause();
            service.pausedByFocusLoss = false;
        } else if ("play".equals(command)) {
            service.play();
        } else if ("stop".equals(command)) {
            service.pause();
            service.pausedByFocusLoss = false;
            // Stop here is a pause plus a seek to position 0; the service itself keeps running.
            service.seek(0L);
        }

    }

}
