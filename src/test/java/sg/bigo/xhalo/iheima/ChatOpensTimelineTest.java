/*
 * Stores a signed-in user (running status 4, uid 777) and one message from uid 12345 in chat
 * 12345, then runs the program. It opens the chats tab on the main page and clicks the listed
 * chat. It then starts the timeline from the intent that click sent and checks that the timeline
 * shows that message.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;

/** A signed-in user's stored chat is listed in the chats tab; a click opens its timeline, which shows the message. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatOpensTimelineTest {
    @Test
    public void storedChatOpensItsTimeline() throws Exception {
        // Running status 4 together with a stored login sends the start past the sign-in screen,
        // so screens.get(1) below is the main page.
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(777, new byte[] {1}, 0);
        YYMessage msg = new YYMessage();
        msg.uid = 12345;
        msg.direction = 1;
        msg.time = System.currentTimeMillis();
        msg.content = "see you at eight";
        // The chat id passed here (12345) is the one the opened timeline's intent must carry.
        MessageUtils.createMessageInChat(RuntimeEnvironment.getApplication(), msg, 12345L);

        List<ProgramHost.Screen> screens = ProgramHost.run();
        FragmentTabs tabs = (FragmentTabs) screens.get(1).activity;
        tabs.findViewById(FragmentTabs.TAB_IDS[FragmentTabs.indexOf("chats")]).performClick();
        // Lets the tab switch and the chats fragment's loading finish before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView chats = (ListView) tabs.getSupportFragmentManager().findFragmentByTag("chats").getView().findViewById(R.id.lv_history);
        // Two rows: the stored chat plus the list's footer.
        assertEquals("one chat and the footer", 2, chats.getAdapter().getCount());
        chats.getAdapter().getView(0, null, chats).performClick();

        // The row click only records the started intent; the timeline is built from it by hand
        // below.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12345L, open.getLongExtra(TimelineActivity.EXTRA_CHAT_ID, 0));
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("see you at eight", ((YYMessage) messages.getAdapter().getItem(0)).content);
        assertTrue(messages.getAdapter().getView(0, null, messages) != null);
    }
}
