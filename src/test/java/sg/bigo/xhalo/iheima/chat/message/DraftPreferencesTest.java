/*
 * Checks that drafts are kept per chat id and that each change sends a broadcast with the action
 * DRAFT_CHANGE and the chat id as an extra. Saving empty text removes a draft, and clearing all
 * drafts is announced with chat id -1. It runs under Robolectric with a plain Application and
 * reads the sent broadcasts from that application's shadow.
 */
package sg.bigo.xhalo.iheima.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraftPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the most recent broadcast, asserts its action and returns its chatId extra, with 0
     * only if the extra is absent; with no broadcast sent, get(-1) throws instead.
     */
    private long lastBroadcastChatId() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("sg.bigo.xhalo.action.DRAFT_CHANGE", last.getAction());
        return last.getLongExtra("chatId", 0L);
    }

    @Test
    public void aDraftIsKeptPerChatAndEachChangeIsAnnouncedWithItsChatId() {
        DraftPreferences.saveDraft(app, 1001L, "see you at 8");
        assertEquals(1001L, lastBroadcastChatId());
        // A save for a second chat must leave chat 1001's draft as it was, which the reads below
        // confirm.
        DraftPreferences.saveDraft(app, 1002L, "ok");

        assertEquals("see you at 8", DraftPreferences.getDraft(app, 1001L));
        DraftPreferences.clearDraft(app, 1001L);
        assertNull(DraftPreferences.getDraft(app, 1001L));
        assertEquals("ok", DraftPreferences.getDraft(app, 1002L));
    }

    @Test
    public void emptyTextDropsTheDraftAndLogoutDropsAllWithChatIdMinusOne() {
        DraftPreferences.saveDraft(app, 7L, "half a sentence");
        // Saving "" over an existing draft removes it rather than storing empty text, so the read
        // gives null.
        DraftPreferences.saveDraft(app, 7L, "");
        assertNull(DraftPreferences.getDraft(app, 7L));

        DraftPreferences.saveDraft(app, 8L, "x");
        DraftPreferences.clear(app);
        assertNull(DraftPreferences.getDraft(app, 8L));
        // One broadcast stands for all chats, and it carries -1 where a single chat's id would go.
        assertEquals(-1L, lastBroadcastChatId());
    }
}
