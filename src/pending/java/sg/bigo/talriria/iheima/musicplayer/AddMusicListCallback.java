/*
 * Forwards the result of loading local music to AddMusicActivity, passing the list on success and
 * null on failure, so onMusicListLoaded must accept null.
 */
package sg.bigo.talriria.iheima.musicplayer;

import java.util.List;

class AddMusicListCallback implements MusicPlayerUtils.LoadListener {

    final AddMusicActivity activity;

    AddMusicListCallback(AddMusicActivity addMusicActivity) {
        activity = addMusicActivity;
    }

    @Override
    public void onLoaded(List<SongInfo> localMusicList) {
        activity.onMusicListLoaded(localMusicList);
    }

    @Override
    public void onLoadFailed() {
        activity.onMusicListLoaded(null);
    }
}
