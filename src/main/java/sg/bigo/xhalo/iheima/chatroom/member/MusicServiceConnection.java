/*
 * Keeps MicSeatManager.musicService in step with the music service binding: on connect the binder
 * is wrapped into the service interface, and on disconnect the field is cleared, so leave requests
 * then skip stopping music.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import sg.bigo.xhalo.iheima.musicplayer.MusicService;

class MusicServiceConnection implements ServiceConnection {
    final MicSeatManager micSeatManager;

    MusicServiceConnection(MicSeatManager micSeatManager) {
        this.micSeatManager = micSeatManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        micSeatManager.musicService = MusicService.MusicServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        micSeatManager.musicService = null;
    }

}
