/*
 * Android calls these two methods when the music service binding changes, and the fragment's
 * musicController field is the only state they write.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import sg.bigo.xhalo.iheima.musicplayer.MusicService;

/**
 * Tracks the music service binding for the main page. musicController is non-null only while
 * connected.
 */
class MusicServiceConnection implements ServiceConnection {
    final ChatRoomMainPageFragment fragment;

    MusicServiceConnection(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface turns the raw binder into the MusicService client interface that the
        // fragment calls.
        fragment.musicController = MusicService.MusicServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service's process goes away; Android may reconnect later and call
        // onServiceConnected again.
        fragment.musicController = null;
    }
}
