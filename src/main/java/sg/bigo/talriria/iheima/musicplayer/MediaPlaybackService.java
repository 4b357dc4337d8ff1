package sg.bigo.talriria.iheima.musicplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the music playback service: the play queue (song ids), the current track and
 * the play, repeat and shuffle controls. Clients get it from the bound service's binder with
 * {@link Stub#asInterface(IBinder)}.
 */
public interface MediaPlaybackService extends sg.bigo.xhalo.iheima.musicplayer.MusicService {

    String DESCRIPTOR = "sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService";

    /** Path of the current track, null when none is open. */
    String getPath() throws RemoteException;

    long[] getQueue() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    /** Opens the queue entry at position; play starts it right away when true. */
    void setQueuePosition(int position, boolean play) throws RemoteException;

    /** Adds the songs to the queue; action says where (3: at the end). */
    void enqueue(long[] ids, int action) throws RemoteException;

    /** Removes the queue entries from first to last, both included. */
    int removeTracks(int first, int last) throws RemoteException;

    /** Removes every queue entry holding the song id. */
    int removeTrack(long id) throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    String getTrackName() throws RemoteException;

    String getArtistName() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void prev() throws RemoteException;

    void next() throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setShuffleMode(int mode) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    int getVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    /** The service side: the service returns a Stub as its binder; clients of the same process get it back. */
    abstract class Stub extends Binder implements MediaPlaybackService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MediaPlaybackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof MediaPlaybackService ? (MediaPlaybackService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
