/*
 * Takes the loader's results for the list screen: it filters them, gives them to the adapter,
 * recomputes the playing row, then redraws and shows or hides the empty view.
 */
package sg.bigo.talriria.iheima.musicplayer;

import java.util.List;

class MusicListLoadCallback implements MusicPlayerUtils.LoadListener {
	final MusicListActivity activity;

	MusicListLoadCallback(MusicListActivity activity) {
		this.activity = activity;
	}

	public void onSongsLoaded(List<SongInfo> songs) {
		// Results that arrive while the adapter is null are dropped.
		if (activity.adapter != null) {
			List songList = activity.filterSongs(songs);
			activity.adapter.setSongs(songList);
			activity.updatePlayingPosition();
			activity.adapter.notifyDataSetChanged();
			activity.showEmptyView(songList == null || songList.size() == 0);
		}
	}

	public void onLoadEmpty() {
		activity.showEmptyView(true);
	}
}
