/*
 * Two checks of garage notices that arrive as broadcasts. On a joined room screen, an enter notice
 * with two cars is queued in the voice fragment's GarageNoticeQueue; advancing the main looper in
 * 200 ms steps empties the queue and then stops playback. The second test stores a running status
 * and a login, runs the program to its tabs screen, broadcasts a car-received notice and checks
 * that the garage row's unread mark is visible. After each test the room is left and its
 * categories forgotten.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.chatroom.garage.GarageNoticeQueue;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_NewMsgNotify;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.UserEnterRoomCarNotification;

/**
 * The garage broadcasts: users who enter the room with a car reach the room screen, which plays
 * their banners one at a time, 200 ms apart; a car given to the user marks the Me tab's garage row.
 */
@RunWith(ProgramHost.Runner.class)
public class GarageNoticeTest {
    /**
     * Used only for RoomEnterTest's room helpers, so joining and leaving work the same way as in
     * the room tests.
     */
    private final RoomEnterTest room = new RoomEnterTest();

    @After
    public void leave() {
        room.leaveRoomAndForgetCategories();
    }

    @Test
    public void enteringCarsBannersPlayOneAfterAnother() throws Exception {
        ChatRoomActivity screen = room.joinRoom(new RoomEnterTest.Link());
        UserEnterRoomCarNotification entered = new UserEnterRoomCarNotification();
        // Two entries: one banner can play while the other waits in the queue; with a single entry
        // the queue would be empty from the start.
        entered.carInfoMap.put(5, new GarageCarInfoV2());
        entered.carInfoMap.put(6, new GarageCarInfoV2());
        // setPackage limits the broadcast to receivers in this app's own package.
        screen.sendBroadcast(new Intent("sg.bigo.talriria.action.chat_room_garage_enter")
                .setPackage(screen.getPackageName()).putExtra("extra_chat_room_garage_enter", entered));
        // Idling the main looper delivers the broadcast, so the queue is read only after the
        // screen has handled it.
        shadowOf(Looper.getMainLooper()).idle();

        GarageNoticeQueue notices = screen.voiceFragment.mGarageNoticeQueue;
        assertEquals(1, notices.queue.size()); // the first banner plays, the second waits
        assertTrue(notices.isPlaying);
        // After the first 200 ms the waiting banner leaves the queue; after the next 200 ms
        // nothing is left to play, so isPlaying turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, notices.queue.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(notices.isPlaying);
    }

    @Test
    public void aNewCarMarksTheMeTabsGarageRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before ProgramHost.run so the program it starts finds this running status and the
        // login for uid 777.
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(777, new byte[] {1}, 0);
        // The second entry that run returns must be the tabs screen, or this cast fails.
        FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
        PCS_NewMsgNotify notice = new PCS_NewMsgNotify();
        notice.type = 11111; // a car was given to the user
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.receive_garage")
                .setPackage(app.getPackageName()).putExtra("extra_receive_garage", notice));
        // The tab is switched after the broadcast; the idle that follows lets pending main-thread
        // work run before the mark is checked.
        tabs.setCurrentTab("setting");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.iv_my_garage_unread).getVisibility());
    }
}
