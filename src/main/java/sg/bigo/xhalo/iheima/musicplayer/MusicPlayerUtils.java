package sg.bigo.xhalo.iheima.musicplayer;

import android.content.Context;
import android.content.ServiceConnection;

import sg.bigo.talriria.iheima.musicplayer.MusicUtils;

/** The room screens' hold on the music playback service (see MusicUtils). */
public final class MusicPlayerUtils {

    private MusicPlayerUtils() {
    }

    public static final class MusicPlayerToken {
        final MusicUtils.ServiceToken token;

        MusicPlayerToken(MusicUtils.ServiceToken token) {
            this.token = token;
        }
    }

    /** Null when the service cannot be bound. */
    public static MusicPlayerToken bindToService(Context context, ServiceConnection connection) {
        MusicUtils.ServiceToken token = MusicUtils.bindToService(context, connection);
        return token == null ? null : new MusicPlayerToken(token);
    }

    public static void unbindFromService(MusicPlayerToken token) {
        if (token != null) {
            MusicUtils.unbindFromService(token.token);
        }
    }

    /** The playback service's trace lines. */
    public static void debugLog(String msg) {
        sg.bigo.xhalolib.iheima.util.LogUtil.d("MediaPlaybackService", msg);
    }
}
