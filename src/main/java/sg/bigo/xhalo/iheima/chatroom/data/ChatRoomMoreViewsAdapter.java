/*
 * Feeds a ViewPager with grid pages built from one shared MotionData and two flags, music playing
 * and the new tip. setData and the two flag setters store their values, then call
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then drops every
 * page and rebuilds it through instantiateItem, which gives each new MotionGridAdapter its slice
 * and the current flags. The grid view itself is the page key, matched back by isViewFromObject.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import sg.bigo.talriria.iheima.chatroom.data.MotionData;
import sg.bigo.talriria.iheima.chatroom.data.MotionGridAdapter;

/**
 * Pages of the room's more menu: each page is a four-column grid of up to eight items of the
 * MotionData. An item's id is its index in the data, whatever page it is on.
 */
public class ChatRoomMoreViewsAdapter extends PagerAdapter {
    static final int PAGE_SIZE = 8;
    static final int COLUMNS = 4;

    private final Context context;
    /**
     * Read only when a page is built, so a listener set later reaches only pages built after the
     * next rebuild; setting it triggers no rebuild itself.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private MotionData data;
    private boolean musicPlaying;
    private boolean newTipVisible;

    public ChatRoomMoreViewsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(MotionData data, boolean musicPlaying, boolean newTipVisible) {
        this.data = data;
        this.musicPlaying = musicPlaying;
        this.newTipVisible = newTipVisible;
        notifyDataSetChanged();
    }

    public void setMusicPlaying(boolean musicPlaying) {
        this.musicPlaying = musicPlaying;
        notifyDataSetChanged();
    }

    public boolean isNewTipVisible() {
        return newTipVisible;
    }

    public void setNewTipVisible(boolean visible) {
        newTipVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 17 items give (17 + 7) / 8 = 3 pages, 16 give 2, and none give 0. Null data
        // gives 0 pages, so instantiateItem is never asked for a page while data is unset.
        return data == null ? 0 : (data.texts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        MotionGridAdapter adapter = new MotionGridAdapter(context);
        int start = position * PAGE_SIZE;
        // The slice runs from start up to, not including, the end: page 2 of 17 items gets start
        // 16 and end min(24, 17) = 17, a single item.
        adapter.setData(data, start, Math.min(start + PAGE_SIZE, data.texts.size()), musicPlaying, newTipVisible);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(itemClickListener);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on every change, so a new music or tip state reaches the grids.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
