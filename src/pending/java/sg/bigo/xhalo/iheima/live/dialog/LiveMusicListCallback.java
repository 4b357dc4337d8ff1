/*
 * Forwards the result of a music list load to LiveAddMusicDialog: the loaded songs on success, or
 * null on failure, so setMusicList receives null to mean the load failed.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.util.List;

import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;
import sg.bigo.talriria.iheima.musicplayer.SongInfo;
import sg.bigo.talriria.iheima.live.dialog.LiveAddMusicDialog;

class LiveMusicListCallback implements MusicPlayerUtils.LoadListener {
    final LiveAddMusicDialog dialog;

    LiveMusicListCallback(LiveAddMusicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMusicListLoaded(List<SongInfo> songs) {
        dialog.setMusicList(songs);
    }

    @Override
    public void onMusicListFailed() {
        dialog.setMusicList(null);
    }
}
