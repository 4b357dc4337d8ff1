/*
 * Fills a four-entry MotionData menu and shows a two-entry page of it through MotionGridAdapter.
 * The two tests check each cell's label and the visibility of its badge, icon and animation, with
 * the badge and music flags on and then off. The menu helper takes the Live and Music labels from
 * string resources, so the entries use whatever text those resources hold.
 */
package sg.bigo.talriria.iheima.chatroom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.data.MotionData;
import sg.bigo.talriria.iheima.chatroom.data.MotionGridAdapter;

/**
 * The room's "more" menu: one grid page shows a slice of the entries; Live carries the "new" badge
 * only when asked, and Music shows its playing animation in place of its icon while music plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomMoreMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MotionData menu() {
        // Texts and icons are added in pairs, so the two lists stay the same length. Every entry
        // gets the same drawable.
        MotionData data = new MotionData();
        for (String s : new String[] {"Share", "Report",
                context.getString(R.string.talriria_chat_room_more_view_live),
                context.getString(R.string.talriria_chat_room_more_view_music)}) {
            data.texts.add(s);
            data.icons.add(R.drawable.talriria_music_play_frame_1);
        }
        return data;
    }

    @Test
    public void aPageShowsItsSliceWithBadgeAndMusicAnimation() {
        MotionGridAdapter adapter = new MotionGridAdapter(context);
        // An adapter that has not been given data reports zero items.
        assertEquals(0, adapter.getCount());
        // The page covers entries 2 up to 4, so Live and Music land at positions 0 and 1, and the
        // count is 4 - 2 = 2.
        adapter.setData(menu(), 2, 4, true, true);
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(context);

        View live = adapter.getView(0, null, parent);
        assertEquals("Live", ((TextView) live.findViewById(R.id.tv_motion)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.iv_new_icon).getVisibility());

        View music = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, music.findViewById(R.id.iv_music_play_animation).getVisibility());
        // With music on, the icon is INVISIBLE rather than GONE, so it keeps its space in the cell
        // while the animation shows.
        assertEquals(View.INVISIBLE, music.findViewById(R.id.iv_motion_icon).getVisibility());
    }

    @Test
    public void withoutNewFlagOrMusicTheCellsStayPlain() {
        MotionGridAdapter adapter = new MotionGridAdapter(context);
        adapter.setData(menu(), 2, 4, false, false);
        FrameLayout parent = new FrameLayout(context);
        View live = adapter.getView(0, null, parent);
        assertEquals(View.GONE, live.findViewById(R.id.iv_new_icon).getVisibility());
        View music = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, music.findViewById(R.id.iv_music_play_animation).getVisibility());
        assertEquals(View.VISIBLE, music.findViewById(R.id.iv_motion_icon).getVisibility());
        // Position 5 lies past both the page and the four-entry menu, and the name returned for it
        // is an empty string rather than an exception.
        assertEquals("", adapter.getItemName(5));
    }
}
