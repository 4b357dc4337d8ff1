/*
 * Opens TimelineActivity for a chat, calls its onClick with the settings button and reads the
 * intent it starts for a result, then builds the named settings screen from that intent and checks
 * that it stays open. The group test first inserts a group row, so the group chat id refers to a
 * stored group.
 */
package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.settings.ContactSettingActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.content.ChatUtils;

/** The timeline's settings button opens the chat's settings: the peer's for a one-to-one chat, the stored group's for a group chat. */
@RunWith(ProgramHost.Runner.class)
public class TimelineSettingsTest {
    @Test
    public void oneToOneChatOpensThePeersSettings() {
        Intent settings = openSettings(12345L);
        assertEquals(ContactSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The peer uid travels as an int extra under "uid", equal to the chat id.
        assertEquals(12345, settings.getIntExtra("uid", 0));
        show(ContactSettingActivity.class, settings);
    }

    @Test
    public void groupChatOpensTheGroupsSettings() {
        // The row's sid and timestamp are the same pair packed into gid below.
        ContentValues group = new ContentValues();
        group.put("sid", 777);
        group.put("timestamp", 1700000000);
        group.put("name", "Hiking club");
        RuntimeEnvironment.getApplication().getContentResolver().insert(GroupProvider.CONTENT_URI, group);
        long gid = ChatUtils.packIds(777, 1700000000);
        Intent settings = openSettings(gid);
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The group screen receives the whole packed id as a long under "chat_id".
        assertEquals(gid, settings.getLongExtra("chat_id", 0));
        show(GroupSettingActivity.class, settings);
    }

    private static Intent openSettings(long chatId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra(TimelineActivity.EXTRA_CHAT_ID, chatId);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls onClick directly with the button's view instead of performing a click.
        timeline.onClick(timeline.findViewById(R.id.img_right));
        return shadowOf(timeline).getNextStartedActivityForResult().intent;
    }

    /**
     * Building the screen from the timeline's own intent checks that it can set up from exactly
     * what the timeline passes.
     */
    private static void show(Class<? extends Activity> screen, Intent intent) {
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, shown.isFinishing());
    }
}
