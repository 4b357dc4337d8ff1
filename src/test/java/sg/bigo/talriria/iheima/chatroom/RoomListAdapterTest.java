/*
 * Checks RoomListAdapter with a single own room. After setOwnRooms the adapter holds exactly one
 * entry, a ListItem whose data is the very RoomInfo that was passed in.
 */
package sg.bigo.talriria.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * The room list shows the user's own rooms first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomListAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOwnRoomsAreListed() {
        RoomListAdapter adapter = new RoomListAdapter(context);
        RoomInfo room = new RoomInfo();
        room.roomId = 42L;
        room.ownerUid = 10086;
        room.roomName = "Mine";
        List<RoomInfo> own = new ArrayList<RoomInfo>();
        own.add(room);

        adapter.setOwnRooms(own);

        assertEquals(1, adapter.getCount());
        // assertSame compares identity, so the item must hold the same RoomInfo object. getItem
        // returns Object, hence the cast to ListItem.
        assertSame(room, ((RoomListAdapter.ListItem) adapter.getItem(0)).getData());
    }
}
