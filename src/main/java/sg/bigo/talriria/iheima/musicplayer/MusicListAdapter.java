/*
 * Adapter for a list of songs, where each row shows the title, the artist and a formatted
 * duration, and any text matching the filter is coloured red. In edit mode a row shows a checkbox
 * ticked from the id lists. Otherwise it shows a delete-image operate button and, on the current
 * row, a running play animation. Callers set state through setSongs, setFilter, setCheckedIds,
 * setSelectedIds and setPlayingPosition, then notify. getView builds or reuses a row via
 * createItemView and fills it in bindView. A tap on the operate button reaches onClick, which maps
 * the button's position tag to a song for ItemClickListener.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class MusicListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Used to inflate rows and format times; release() sets it to null, so rows cannot be built
	 * after release.
	 */
	private Context context;
	/**
	 * Never null, because setSongs swaps null for an empty list. The caller's list is held as is,
	 * so removeItem and clearSongs change that same list.
	 */
	private List<SongInfo> songs;
	/**
	 * Fixed at construction; it chooses the checkbox layout or the operate-button and
	 * play-indicator layout.
	 */
	private boolean editMode;
	/**
	 * Compared against song.trackId. It is read without a null check while binding in edit mode,
	 * so it must be set before such a bind.
	 */
	private List<Long> checkedIds;
	/**
	 * May be null; a track found here also shows as checked.
	 */
	private List<Long> selectedIds;
	private ItemClickListener itemClickListener;
	/**
	 * Held in lower case; null or empty turns highlighting off.
	 */
	private String filter;
	/**
	 * -1 means no row is marked as playing.
	 */
	private int playingIndex = -1;
	private boolean playing;

	public MusicListAdapter(Context context, boolean editMode){
		this.context = context;
		this.editMode = editMode;
		setSongs((List<SongInfo>) null);
	}

	public void setItemClickListener(
			ItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public void release() {
		clearSongs();
		this.context = null;
	}

	public void clearSongs() {
		this.songs.clear();
	}

	public void setFilter(String filter) {
		// Lower-cased once so bindView can match it against lower-cased titles and artist names.
		this.filter = (filter == null ? null : filter.toLowerCase());
	}

	/**
	 * Does not notify the list; callers call notifyDataSetChanged afterwards.
	 */
	public void setSongs(List<SongInfo> songs) {
		this.songs = songs;

		if (this.songs == null)
			this.songs = new ArrayList<SongInfo>();
	}

	public void setSelectedIds(List<Long> selectedIds) {
		this.selectedIds = selectedIds;
	}

	public void setCheckedIds(List<Long> checkedIds) {
		this.checkedIds = checkedIds;
	}

	public void setPlayingPosition(int position, boolean playing) {
		// Out-of-range positions are ignored and the old index and flag are kept. With 3 songs,
		// position 3 changes nothing, so call this after setSongs.
		if ((position < 0) || (position >= getCount())) {
			return;
		}
		this.playingIndex = position;
		this.playing = playing;
	}

	public int getPlayingPosition() {
		return this.playingIndex;
	}

	public void removeItem(int position) {
		NetworkUtil
				.assertTrue((position >= 0) && (position < getCount()));
		// Repeats the asserted range check, so a bad position removes nothing even if the
		// assertion does not stop the call.
		if ((position < 0) || (position >= getCount())) {
			return;
		}
		this.songs.remove(position);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.songs.size();
	}

	/**
	 * Returns null outside the range; bindView and onClick rely on that to skip missing songs.
	 */
	public Object getItem(int position) {
		return (position >= 0) && (position < getCount()) ? this.songs
				.get(position) : null;
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when a song is removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView == null) {
			view = createItemView(parent);
		} else {
			// A recycled view already carries the ViewHolder tag from createItemView, which
			// bindView reads.
			view = convertView;
		}

		bindView(view, position);
		return view;
	}

	private View createItemView(ViewGroup parent) {
		ViewHolder holder = null;
		// Passes the parent only for layout parameters; with attachToRoot false, the list view
		// adds the row itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.talriria_item_music_list, parent, false);
		holder = new ViewHolder();
		holder.leftLayout = ((RelativeLayout) view.findViewById(R.id.rl_music_item_left));
		holder.playAnimView = ((ImageView) view
				.findViewById(R.id.iv_music_play_animation));
		holder.indexText = ((TextView) view.findViewById(R.id.music_item_index));
		holder.operateButton = ((ImageView) view
				.findViewById(R.id.music_item_operate_btn));
		holder.checkBox = ((CheckBox) view.findViewById(R.id.music_item_cb));
		holder.labelText = ((TextView) view
				.findViewById(R.id.music_item_music_label));
		holder.artistText = ((TextView) view.findViewById(R.id.music_item_artist));
		holder.timeText = ((TextView) view.findViewById(R.id.music_item_time));
		// bindView resets this listener on every bind according to the mode.
		holder.operateButton.setOnClickListener(this);
		view.setTag(holder);

		return view;
	}

	/**
	 * Fills one row. When the filter occurs in a field, only its first occurrence is coloured.
	 * Example: filter "lo" and title "Hello" lower-case to "hello", indexOf gives 2, and the span
	 * covers 2 to 4, which is "lo".
	 */
	public void bindView(View view, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		SongInfo song = (SongInfo) getItem(position);
		boolean useFilter = !TextUtils.isEmpty(this.filter);

		if (song != null) {
			// The contains check ensures that indexOf in the else branch finds a match and never
			// returns -1.
			if ((!useFilter)
					|| (TextUtils.isEmpty(song.title))
					|| (!song.title.toLowerCase().contains(this.filter))) {
				holder.labelText.setText(song.title);

			} else {
				SpannableStringBuilder sb = new SpannableStringBuilder(
						song.title);
				int index = song.title.toLowerCase().indexOf(this.filter);
				sb.setSpan(
						new ForegroundColorSpan(Color.RED), index,
						index + this.filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.labelText.setText(sb);
			}

			if ((!useFilter)
					|| (TextUtils.isEmpty(song.displayName))
					|| (!song.displayName.toLowerCase().contains(this.filter))) {
				holder.artistText.setText(song.displayName);

			} else {
				SpannableStringBuilder sb = new SpannableStringBuilder(
						song.displayName);
				int index = song.displayName.toLowerCase().indexOf(this.filter);
				sb.setSpan(
						new ForegroundColorSpan(Color.RED), index,
						index + this.filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.artistText.setText(sb);
			}

			// Uses integer division, so a duration of 215500 is passed as 215.
			holder.timeText.setText(MusicUtils.formatTime(this.context,
					song.duration / 1000));
			
			// Edit mode removes the operate button's listener so a hidden button cannot fire
			// onClick.
			if (this.editMode) {
				holder.operateButton.setVisibility(View.GONE);
				holder.operateButton.setOnClickListener(null);
				
				holder.checkBox.setVisibility(View.VISIBLE);
				
				// The checked state is set on every bind because recycled rows keep their old
				// checkbox state. A track in checkedIds or selectedIds shows as checked.
				if (this.checkedIds.indexOf(song.trackId) > -1) {
					holder.checkBox.setChecked(true);
				} else if (this.selectedIds != null) {
					if (this.selectedIds.indexOf(song.trackId) > -1) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				} else {
					holder.checkBox.setChecked(false);
				}
			} else {
				holder.operateButton.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.operateButton.setOnClickListener(this);
				holder.operateButton
						.setImageResource(R.drawable.talriria_btn_music_list_delete);
			}

			holder.indexText.setText(String.valueOf(position + 1));
			if (!this.editMode) {
				// The animation shows only outside edit mode, on the playing row, while playing is
				// true.
				if ((this.playingIndex >= 0)
						&& (this.playingIndex == position) && this.playing) {
					holder.playAnimView.setVisibility(View.VISIBLE);
					holder.indexText.setVisibility(View.GONE);
					holder.playAnimView.setVisibility(View.VISIBLE);
					holder.playAnimView
							.setBackgroundResource(R.drawable.talriria_music_play_animation_blue);
					// The drawable is kept in the holder so a later bind of this recycled view can
					// stop it.
					holder.animation = ((AnimationDrawable) holder.playAnimView
							.getBackground());
					if ((holder.animation != null)
							&& (!holder.animation.isRunning())) {
						holder.animation.start();
					}
				} else {
					// Stops an animation left running from this view's earlier use as the playing
					// row.
					if ((holder.animation != null)
							&& (holder.animation.isRunning())) {
						holder.animation.stop();
					}
					holder.playAnimView.setVisibility(View.GONE);
					holder.indexText.setVisibility(View.VISIBLE);
				}
			} else {
				if ((holder.animation != null) && (holder.animation.isRunning())) {
					holder.animation.stop();
				}
				holder.playAnimView.setVisibility(View.GONE);
				holder.indexText.setVisibility(View.VISIBLE);
			}

			// The tag is refreshed on every bind because recycled views move between positions;
			// onClick reads it.
			holder.operateButton.setTag(Integer.valueOf(position));
		}
	}

	public void onClick(View view) {
		if (this.itemClickListener != null) {
			Integer position = (Integer) view.getTag();
			// getItem returns null when the tagged position is no longer in range, for example
			// after a removal, and then the click is dropped.
			if (((SongInfo) getItem(position.intValue())) != null) {
				this.itemClickListener.onItemClick(view,
						position.intValue(),
						(SongInfo) getItem(position.intValue()));
			}
		}
	}

	public static abstract interface ItemClickListener {
		public abstract void onItemClick(View view, int position,
				SongInfo song);
	}

	/**
	 * Caches the row's child views so each bind avoids findViewById calls.
	 */
	static class ViewHolder {
		RelativeLayout leftLayout;
		ImageView playAnimView;
		TextView indexText;
		ImageView operateButton;
		CheckBox checkBox;
		TextView labelText;
		TextView artistText;
		TextView timeText;
		AnimationDrawable animation;

		ViewHolder() {
		}
	}
}
