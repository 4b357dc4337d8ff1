package sg.bigo.talriria.iheima.musicplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Binding to the music playback service, the local song query and the time texts of the music screens. */
public final class MusicUtils {

    /** Action the music playback service answers binds to. */
    public static final String ACTION_MUSIC_SERVICE = "sg.bigo.xhalolib.iheima.music.MediaPlaybackService";

    private MusicUtils() {
    }

    /** What bindToService hands out; unbindFromService takes it back. */
    public static final class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public interface MusicQueryListener {
        void onQueryComplete(List<SongInfo> songs);
    }

    /** Binds to the playback service, creating it if needed; null when the bind fails. */
    public static ServiceToken bindToService(Context context, ServiceConnection connection) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_MUSIC_SERVICE).setPackage(app.getPackageName());
        if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        return new ServiceToken(app, connection);
    }

    /** Keeps the playback service alive without listening to it. */
    public static ServiceToken bindToService(Context context) {
        return bindToService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        token.context.unbindService(token.connection);
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(Context context, long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /**
     * Reads the device's songs (only those with the given ids when ids is not null) off the main
     * thread and hands them to the listener on the main thread, in title order.
     */
    public static void queryMusicItems(Context context, final List<Long> ids, final MusicQueryListener listener) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new AsyncTask<Void, Void, List<SongInfo>>() {
            @Override
            protected List<SongInfo> doInBackground(Void... params) {
                return querySongs(app, ids);
            }

            @Override
            protected void onPostExecute(List<SongInfo> songs) {
                listener.onQueryComplete(songs);
            }
        }.execute();
    }

    static List<SongInfo> querySongs(Context context, List<Long> ids) {
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media.IS_MUSIC + " != 0");
        String[] args = null;
        if (ids != null) {
            where.append(" AND ").append(MediaStore.Audio.Media._ID).append(" IN (");
            args = new String[ids.size()];
            for (int i = 0; i < args.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids.get(i));
            }
            where.append(')');
        }
        String[] cols = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME};
        List<SongInfo> songs = new ArrayList<SongInfo>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                where.toString(), args, MediaStore.Audio.Media.TITLE);
        if (c == null) {
            return songs;
        }
        try {
            while (c.moveToNext()) {
                SongInfo song = new SongInfo();
                song.trackId = c.getLong(0);
                song.title = c.getString(1);
                song.artist = c.getString(2);
                song.album = c.getString(3);
                song.albumId = c.getLong(4);
                song.duration = c.getInt(5);
                song.displayName = c.getString(6);
                songs.add(song);
            }
        } finally {
            c.close();
        }
        return songs;
    }
}
