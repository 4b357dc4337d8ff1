/*
 * Builds ChatRoomIncomingInviteActivity from an invite intent with Robolectric and inspects its
 * fragments. The first test checks that the container holds the invite fragment, and that the
 * fragment's arguments carry the launching intent under the key intent. The second test checks
 * that a recreated activity still holds exactly one invite fragment.
 */
package sg.bigo.talriria.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

/** The room invite notification of GroupCallManager opens this screen, which shows the invite fragment. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomIncomingInviteActivityTest {

    @Test
    public void notificationIntentOpensTheInviteFragment() {
        // The extras mirror the notification's intent: the inviter uid, the room id as a long, the
        // invite time and the from-notification-bar flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomIncomingInviteActivity.class)
                .putExtra("extra_room_inviter", 1001).putExtra("extra_room_roomid", 77L)
                .putExtra("extra_room_invite_time", 1234).putExtra("extra_room_invite_from_notification_bar", true);
        ChatRoomIncomingInviteActivity activity =
                Robolectric.buildActivity(ChatRoomIncomingInviteActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ChatRoomIncomingInviteFragment);
        // The room id is read back from the intent stored in the fragment's arguments. A result
        // equal to the default of 0 would mean the extra was lost on the way.
        assertEquals(77L, ((Intent) shown.getArguments().getParcelable("intent")).getLongExtra("extra_room_roomid", 0));
    }

    @Test
    public void aRecreatedScreenShowsTheInviteOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomIncomingInviteActivity.class)
                .putExtra("extra_room_inviter", 1001).putExtra("extra_room_roomid", 77L).putExtra("extra_room_invite_time", 1234);
        ChatRoomIncomingInviteActivity activity =
                Robolectric.buildActivity(ChatRoomIncomingInviteActivity.class, intent).setup().recreate().get();
        int shown = 0;
        // Only invite fragments are counted, because the fragment manager can hold other fragments
        // too.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown += f instanceof ChatRoomIncomingInviteFragment ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
