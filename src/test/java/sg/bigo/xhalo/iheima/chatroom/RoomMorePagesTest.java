package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.talriria.iheima.chatroom.data.MotionData;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomMoreViewsAdapter;

/**
 * The room's more menu pages: eight items a page, and an item keeps its index in the menu data on
 * whatever page it lands, which is what the menu's click listener reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomMorePagesTest {

    @Test
    public void tenItemsMakeTwoPagesAndTheSecondPageKeepsTheMenuIndexes() {
        Context context = RuntimeEnvironment.getApplication();
        MotionData data = new MotionData();
        for (int i = 0; i < 10; i++) {
            data.texts.add("item" + i);
            data.icons.add(R.drawable.laohuji_1);
        }
        ChatRoomMoreViewsAdapter adapter = new ChatRoomMoreViewsAdapter(context);
        adapter.setData(data, false, false);
        assertEquals(2, adapter.getCount());

        GridView second = (GridView) adapter.instantiateItem(new FrameLayout(context), 1);
        assertEquals(2, second.getAdapter().getCount());
        assertEquals(9, second.getAdapter().getItemId(1));
        assertEquals("item9", second.getAdapter().getItem(1));
    }
}
