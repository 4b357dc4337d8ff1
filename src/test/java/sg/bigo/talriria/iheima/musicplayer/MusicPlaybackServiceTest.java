/*
 * Brings up the playback service under Robolectric and reaches it through its AIDL interface. A
 * fake media provider holds one song, and the media player shadow knows that song's file. Each
 * test repeats the same setup in order: register the provider, give the player shadow the file's
 * duration, start the service, report its bound listener as bound, and map the music bind intent
 * to the service's binder. The first test binds through MusicUtils and checks that play and pause
 * also flip the call manager's music flag. The other tests open the player screen and the list
 * screen while the song is playing or queued.
 */
package sg.bigo.talriria.iheima.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

/** The music screens' bind reaches the playback service, whose play and pause drive the room's karaoke player. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {

    /** The device's one song, id 7, in the columns asked for. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and returns a single row with the requested columns
         * in their requested order. A column not in the map gets null; for example, asking for _id
         * and title gives one row of 7 and "Moon River".
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            java.util.Map<String, Object> song = java.util.Map.of("_id", 7L, "title", "Moon River", "artist", "Andy", "_data", "/sdcard/moon.mp3");
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = song.get(cols[i]);
            }
            c.addRow(row);
            return c;
        }
        /**
         * Writes are not supported here: they return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Test
    public void boundServicePlaysAndPausesThroughTheCallManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the media authority, so the service's media queries reach Songs.
        ShadowContentResolver.registerProviderInternal("media", new Songs());
        // Gives the shadow player a 180000 ms duration for /sdcard/moon.mp3, the _data value that
        // Songs returns; without this the shadow has no info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/moon.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlaybackService service = Robolectric.setupService(MusicPlaybackService.class);
        service.boundListener.onYYServiceBound(true);
        Intent bind = new Intent(MusicUtils.ACTION_MUSIC_SERVICE).setPackage(app.getPackageName());
        // Maps the bind intent to the service's own binder, so a bindService call for that intent
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MusicPlaybackService.class), service.onBind(bind));
        final MediaPlaybackService[] bound = new MediaPlaybackService[1];
        MusicUtils.bindToService(app, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = MediaPlaybackService.Stub.asInterface(binder);
            }
            @Override public void onServiceDisconnected(ComponentName name) { }
        });
        // The connection callback arrives on the main looper, so the looper is idled before
        // bound[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlaybackService music = bound[0];
        GroupCallManager calls = GroupCallManager.getInstance(app);

        // Queues song 7 and then starts queue position 0, which has to be playing right away.
        music.enqueue(new long[] {7L}, 3);
        music.setQueuePosition(0, true);
        assertEquals("Moon River", music.getTrackName());
        assertTrue(music.isPlaying());
        // The call manager's flag follows the player: true while playing and false after pause.
        assertTrue(calls.isMusicPlaying());

        music.pause();
        assertFalse(music.isPlaying());
        assertFalse(calls.isMusicPlaying());
    }

    /** The player screen opened while a song plays: its play/pause button pauses the song. */
    @Test
    public void thePlayerScreensButtonPausesThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContentResolver.registerProviderInternal("media", new Songs());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/moon.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlaybackService service = Robolectric.setupService(MusicPlaybackService.class);
        service.boundListener.onYYServiceBound(true);
        Intent bind = new Intent(MusicUtils.ACTION_MUSIC_SERVICE).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MusicPlaybackService.class), service.onBind(bind));
        // Wraps the binder directly instead of binding through MusicUtils; the mapping above is
        // what a bind from the screen resolves to.
        MediaPlaybackService music = MediaPlaybackService.Stub.asInterface(service.onBind(bind));
        music.enqueue(new long[] {7L}, 3);
        music.setQueuePosition(0, true);
        assertTrue(music.isPlaying());

        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // Runs the work the screen posted while starting, before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.iv_music_play_or_pause).performClick();
        assertFalse(music.isPlaying());
    }

    /** The list screen opened while a song is queued: its row shows the song's title. */
    @Test
    public void theListScreenShowsTheQueuedSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContentResolver.registerProviderInternal("media", new Songs());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/moon.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlaybackService service = Robolectric.setupService(MusicPlaybackService.class);
        service.boundListener.onYYServiceBound(true);
        Intent bind = new Intent(MusicUtils.ACTION_MUSIC_SERVICE).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MusicPlaybackService.class), service.onBind(bind));
        // Only enqueues the song; the list screen opened next reads the queue.
        MediaPlaybackService.Stub.asInterface(service.onBind(bind)).enqueue(new long[] {7L}, 3);

        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.music_list_view);
        // Rows may load after setup, so the test polls before building the view for row 0.
        SignedInHost.waitFor(() -> rows.getAdapter().getCount() > 0);
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.music_item_music_label);
        assertEquals("Moon River", title.getText().toString());
    }
}
