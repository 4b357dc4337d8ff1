package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.amap.LocationOperateActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;
import sg.bigo.xhalolib.iheima.content.ChatUtils;

/** The chat box's "+" opens its tools panel: a one-to-one chat's tools start with the gift for the peer, a group
 * chat's with photos and hold a mention, whose picked member goes into the input. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatToolsTest {
    private static TimelineActivity open(long chatId) {
        TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, chatId))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static GridView tools(Activity chat) {
        chat.findViewById(R.id.btn_timeline_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.findViewById(R.id.chat_expand_panel).isShown());
        return chat.findViewById(R.id.gv_chat_tools);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void oneToOneToolsOpenGiftAndLocation() throws Exception {
        TimelineActivity chat = open(12345L);
        GridView grid = tools(chat);
        assertEquals(4, grid.getAdapter().getCount());
        ProgramHost.show(chat, 0);
        tap(grid, 0);
        Intent gift = shadowOf(chat).getNextStartedActivity();
        assertEquals(TalririaGiftStoreAndSendCountActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(12345, gift.getIntExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, 0));
        assertTrue(!chat.findViewById(R.id.chat_expand_panel).isShown());
        tap(tools(chat), 3);
        assertEquals(LocationOperateActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMentionPutsThePickedMemberInTheInput() {
        TimelineActivity chat = open(ChatUtils.packIds(777, 1700000000));
        GridView grid = tools(chat);
        tap(grid, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivity().getAction());
        tap(tools(chat), 3);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupMemberChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(GroupMemberChooseActivity.PICK_UID, 42));
        assertEquals("@42 ", ((EditText) chat.findViewById(R.id.et_timeline_input)).getText().toString());
    }
}
