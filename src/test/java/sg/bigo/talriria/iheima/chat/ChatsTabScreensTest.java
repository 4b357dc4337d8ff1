/*
 * Builds each of five screens with no extras and checks, after idling the main looper, that none
 * has finished itself during setup.
 */
package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chat.ChooseFriendToChatActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;

/** The screens the chats tab opens for its fixed chats (strangers, receptionists, group requests, room invites) and its new-chat button show. */
@RunWith(ProgramHost.Runner.class)
public class ChatsTabScreensTest {
    @Test
    public void fixedChatScreensShow() {
        // The screens are checked in turn, each in its own activity, so one that closes does not
        // keep the others from being checked.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(StrangerChatHistoryActivity.class,
                ReceptionistsChatHistoryActivity.class, GroupRequestNotifyActivity.class,
                ChatRoomInvitationActivity.class, ChooseFriendToChatActivity.class)) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The class's simple name is the failure message, so a failure names the screen that
            // closed.
            assertFalse(screen.getSimpleName(), shown.isFinishing());
        }
    }
}
