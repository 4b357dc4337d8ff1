/*
 * Takes playlist load results for the music list dialog. A loaded list is filtered, put into the
 * adapter, and the playing row is marked again. An unavailable playlist shows the empty state.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.util.List;

import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;
import sg.bigo.talriria.iheima.musicplayer.SongInfo;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListDataCallback implements MusicPlayerUtils.LoadListener {
    final LiveMusicListDialog listDialog;

    ListDataCallback(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void onPlaylistLoaded(List<SongInfo> songs) {
        // Results that arrive before the adapter exists are dropped, and the empty state stays as
        // it was.
        if (this.listDialog.adapter != null) {
            List<SongInfo> filterList = this.listDialog.filterPlaylistSongs(songs);
            this.listDialog.adapter.setData(filterList);
            // The playing item is refreshed after setData, so it is matched against the new list
            // before notifyDataSetChanged redraws the rows.
            this.listDialog.refreshPlayingItem();
            this.listDialog.adapter.notifyDataSetChanged();
            // A null or empty filtered list shows the empty state.
            this.listDialog.showEmptyState(filterList == null || filterList.size() == 0);
        }
    }

    @Override
    public void onPlaylistUnavailable() {
        this.listDialog.showEmptyState(true);
    }
}
