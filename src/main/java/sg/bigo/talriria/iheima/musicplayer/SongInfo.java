package sg.bigo.talriria.iheima.musicplayer;

import android.text.TextUtils;

/**
 * Holds one local song. toString leaves out trackId and displayName.
 */
public class SongInfo {
    /** album id. */
    long albumId;
    /** local song resource id. */
    long trackId;
    /** local song duration. */
    int duration;
    /** local song title. */
    String title;
    /** local song artist. */
    String artist;
    /** whether the song has an album icon. */
    boolean hasAlbumIcon;
    String album;
    String displayName;

    public long getTrackId() {
        return trackId;
    }

    public boolean matchesQuery(String query) {
        // Matches against the lowercased title or display name, so the caller must pass a
        // lowercase query. An empty title falls back to the display name.
        return !TextUtils.isEmpty(title) && title.toLowerCase().contains(query)
                || !TextUtils.isEmpty(displayName)
                        && displayName.toLowerCase().contains(query);
    }

    @Override
    public String toString() {
        return "mAlbum = " + album + ", mTitle = " + title + ", mArtist = "
                + artist + ", mDuration = " + duration + ", mAlbumId =" + albumId
                + ", mHasAlbumIcon = " + hasAlbumIcon;
    }
}
