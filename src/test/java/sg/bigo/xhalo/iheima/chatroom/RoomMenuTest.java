/*
 * Robolectric tests of the chat room's top-bar menu, run through a RoomEnterTest fixture that
 * joins a room over a fake link and is told to leave after each test. pickFromMenu opens the menu
 * sheet and taps an item by its index. The invite test then sends the invite, checks the outgoing
 * packet and answers with a refusal whose toast text is checked. The report test checks the intent
 * that starts the report screen.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;

/**
 * The room's top-bar menu (the first commit's ChatRoomMenuListener): the owner invites the room's
 * fans, and the server's refusal shows why; a member reports the room.
 */
@RunWith(ProgramHost.Runner.class)
public class RoomMenuTest {
    /**
     * One fixture per test instance, so the joining done in a test and the leaving done in leave()
     * act on the same room state.
     */
    private final RoomEnterTest room = new RoomEnterTest();

    @After
    public void leave() {
        room.leaveRoomAndForgetCategories();
    }

    /** Taps the top bar's menu button and then the menu's item at index. */
    static void pickFromMenu(ChatRoomActivity screen, int index) {
        ViewGroup bar = screen.findViewById(R.id.chatroom_topbar);
        View menu = findMenuButton(bar);
        menu.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_sheet_items)).getChildAt(index).performClick();
        // Idling the main looper runs the work the item's click posted, so callers can assert
        // right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findMenuButton(View view) {
        // The button is found by the resource its drawable was created from, not by id, searching
        // depth-first; if nothing matches the method returns null and pickFromMenu fails on the
        // click.
        if (view instanceof ImageView && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == android.R.drawable.ic_menu_more) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenuButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ownerInvitesTheFansAndTheServersLimitIsShown() throws Exception {
        RoomEnterTest.Link link = new RoomEnterTest.Link();
        ChatRoomActivity screen = room.joinRoom(link);
        RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid = 777; // the room is this user's
        pickFromMenu(screen, 3); // exit, admins, lock, invite fans ...
        // The invite item first shows a confirmation dialog; only its positive button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ByteBuffer invite = link.last(821277);
        // The room id sits after the 10-byte header, a 4-byte int and a 2-byte length that
        // prefixes a variable field; with length 0 it is read at offset 16.
        assertEquals(RoomEnterTest.ROOM, invite.getLong(10 + 4 + 2 + invite.getShort(14)));
        ByteBuffer res = ByteBuffer.allocate(10 + 20).order(ByteOrder.LITTLE_ENDIAN);
        // The reply is 30 bytes: length, type, 200, result code 1, the invite's int from offset 10
        // echoed back, room id, and a trailing 0.
        res.putInt(30).putInt(821533).putShort((short) 200).putInt(1).putInt(invite.getInt(10)).putLong(RoomEnterTest.ROOM).putInt(0).flip();
        link.answer(821533, res); // code 1: too many invites
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(sg.bigo.talriria.R.string.talriria_chat_room_invite_fans_tips_fail2),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberReportsTheRoom() throws Exception {
        ChatRoomActivity screen = room.joinRoom(new RoomEnterTest.Link());
        pickFromMenu(screen, 2); // exit, invite, report, share

        // The report item starts another activity instead of showing a dialog, so the check is on
        // the recorded intent.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImpeachActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(RoomEnterTest.ROOM), open.getStringExtra("extra_room_id"));
        assertEquals("555", open.getStringExtra("extra_peer_uid"));
    }
}
