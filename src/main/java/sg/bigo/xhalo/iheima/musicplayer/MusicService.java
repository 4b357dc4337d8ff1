package sg.bigo.xhalo.iheima.musicplayer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;

/** The part of the music playback service's binder interface that the room screens use. */
public interface MusicService extends IInterface {

    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    final class MusicServiceStub {
        private MusicServiceStub() {
        }

        public static MusicService asInterface(IBinder obj) {
            return MediaPlaybackService.Stub.asInterface(obj);
        }
    }

    String getPath() throws RemoteException;

    /** A song is loaded (the player holds a path to play). */
    default boolean hasCurrentSong() throws RemoteException {
        return getPath() != null;
    }
}
