package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.talriria.iheima.chatroom.garage.GarageNoticeQueue;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.UserEnterRoomCarNotification;

/**
 * Users who enter the room with a car: the garage broadcast reaches the room screen, which plays
 * their banners one at a time, 200 ms apart.
 */
@RunWith(ProgramHost.Runner.class)
public class GarageNoticeTest {
    private final RoomEnterTest room = new RoomEnterTest();

    @After
    public void leave() {
        room.leaveRoomAndForgetCategories();
    }

    @Test
    public void enteringCarsBannersPlayOneAfterAnother() throws Exception {
        ChatRoomActivity screen = room.joinRoom(new RoomEnterTest.Link());
        UserEnterRoomCarNotification entered = new UserEnterRoomCarNotification();
        entered.carInfoMap.put(5, new GarageCarInfoV2());
        entered.carInfoMap.put(6, new GarageCarInfoV2());
        screen.sendBroadcast(new Intent("sg.bigo.talriria.action.chat_room_garage_enter")
                .setPackage(screen.getPackageName()).putExtra("extra_chat_room_garage_enter", entered));
        shadowOf(Looper.getMainLooper()).idle();

        GarageNoticeQueue notices = screen.voiceFragment.mGarageNoticeQueue;
        assertEquals(1, notices.queue.size()); // the first banner plays, the second waits
        assertTrue(notices.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, notices.queue.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(notices.isPlaying);
    }
}
