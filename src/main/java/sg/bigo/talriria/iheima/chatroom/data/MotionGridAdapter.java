/*
 * Grid adapter that shows a window [start, end) of one MotionData as icon-and-name cells.
 * Positions map to data indexes by adding start, and getItemOffset adds the data's own offset on
 * top. getView reuses a view holder per cell, marks the live item with a badge when showNew is
 * set, and swaps the music item's icon for a shared frame animation while music plays.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class MotionGridAdapter extends BaseAdapter {
    private static final int GRID_COLUMNS = 4;
    private static final int ITEM_VIEW_TYPE = 1;
    private AnimationDrawable animation;
    private Context context;
    private int start;
    private int end;
    private MotionData motionData = null;
    private boolean musicPlaying = false;
    private boolean showNew = false;

    static class MotionGridViewHolder {
        ImageView icon;
        TextView name;
        ImageView musicAnim;
        ImageView newBadge;
    }

    public MotionGridAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Replaces the whole window and flags at once and refreshes the grid; the list is held by
     * reference, so later edits to motionData show on the next redraw.
     */
    public void setData(MotionData motionData, int start, int end, boolean musicPlaying, boolean showNew) {
        this.motionData = motionData;
        this.start = start;
        this.end = end;
        this.musicPlaying = musicPlaying;
        this.showNew = showNew;
        notifyDataSetChanged();
    }

    /**
     * Count is the window width, e.g. start 8 and end 12 give four cells; end is expected to be at
     * least start.
     */
    public int getCount() {
        return this.end - this.start;
    }

    public Object getItem(int position) {
        if (this.motionData == null || this.motionData.texts == null || this.motionData.texts.isEmpty()) {
            return null;
        }
        return this.motionData.texts.get((int) getItemId(position));
    }

    /**
     * Without data the absolute index is returned; with data, offset 100 and index 10 give 110.
     */
    public int getItemOffset(int position) {
        if (this.motionData == null) {
            return (int) getItemId(position);
        }
        return this.motionData.offset + ((int) getItemId(position));
    }

    /**
     * The id is the absolute index into the lists: position 2 with start 8 is index 10.
     */
    public long getItemId(int position) {
        return (long) (this.start + position);
    }

    /**
     * Returns an empty string when there is no data or the index runs past the texts list, so
     * callers can compare names without null checks.
     */
    public String getItemName(int position) {
        if (this.motionData == null || this.motionData.texts == null || this.motionData.texts.isEmpty()) {
            return "";
        }
        int posIdx = (int) getItemId(position);
        if (posIdx < this.motionData.texts.size()) {
            return this.motionData.texts.get(posIdx);
        }
        return "";
    }

    /**
     * Returns 0 in the same missing or out-of-range cases.
     */
    public int getItemIcon(int position) {
        if (this.motionData == null || this.motionData.icons == null || this.motionData.icons.isEmpty()) {
            return 0;
        }
        int posIdx = (int) getItemId(position);
        if (posIdx < this.motionData.icons.size()) {
            return this.motionData.icons.get(posIdx).intValue();
        }
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MotionGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_chat_room_more_view_grid, parent, false);
            holder = new MotionGridViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_motion_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_motion);
            holder.musicAnim = (ImageView) convertView.findViewById(R.id.iv_music_play_animation);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.iv_new_icon);
            convertView.setTag(holder);
        } else {
            holder = (MotionGridViewHolder) convertView.getTag();
        }
        // A recycled cell may still show another item's badge or animation, so each is reset
        // before this item's state is applied.
        if (this.motionData != null) {
            holder.musicAnim.setVisibility(View.INVISIBLE);
            holder.newBadge.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(getItemIcon(position));
            // The badge is shown only for the item whose name matches the live string and only
            // when showNew is set.
            if (getItemName(position).equals(this.context.getString(R.string.talriria_chat_room_more_view_live)) && this.showNew) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            if (getItemName(position).equals(this.context.getString(R.string.talriria_chat_room_more_view_music))) {
                showMusicAnimation(holder.musicAnim, holder.icon, this.musicPlaying);
            }
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(getItemName(position));
        }
        return convertView;
    }

    /**
     * One AnimationDrawable is shared by every cell and loaded lazily; stopping hides the
     * animation view and shows the plain icon, starting does the reverse.
     */
    public void showMusicAnimation(ImageView musicAnim, ImageView musicIcon, boolean b) {
        if (!b) {
            musicAnim.setVisibility(View.INVISIBLE);
            musicIcon.setVisibility(View.VISIBLE);
            if (this.animation != null && this.animation.isRunning()) {
                this.animation.stop();
                return;
            }
            return;
        }
        musicAnim.setVisibility(View.VISIBLE);
        musicIcon.setVisibility(View.INVISIBLE);
        if (this.animation == null && this.context != null) {
            this.animation = (AnimationDrawable) this.context.getResources().getDrawable(R.drawable.talriria_music_play_animation);
        }
        musicAnim.setImageDrawable(this.animation);
        if (this.animation != null && !this.animation.isRunning()) {
            this.animation.start();
        }
    }
}
