/*
 * Stores a picture message and a voice message for chat 12345 through MessageUtils, places the
 * voice file in the cache, opens TimelineActivity and checks the two inbox rows. The picture,
 * stored at time 1, is expected at index 0 and the voice, stored at time 2, at index 1.
 */
package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.FileUtils;

/** A chat's stored picture and voice messages show in its timeline as a picture row and a voice row with its length. */
@RunWith(ProgramHost.Runner.class)
public class TimelineMediaTest {
    @Test
    public void pictureAndVoiceRowsShow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The picture's content carries both a full url and a thumbnail url and needs no local
        // path.
        store(app, "/{rmpicture:{\"url\":\"a.jpg\",\"url_t\":\"a_t.jpg\"}", null, 1);
        String voiceUrl = "v.amr";
        // Duration 4600 is expected to show as 5", not 4", so the row does not simply cut the
        // length down to whole seconds.
        store(app, "/{rmvoice:{\"duration\":4600,\"isread\":false,\"md5\":\"\",\"url\":\"" + voiceUrl + "\"}", voiceUrl, 2);
        // The voice was fetched before, so showing it downloads nothing.
        File voice = new File(FileUtils.getCacheSubDirectory(app, "r_voice"), FileUtils.buildHashedMsgName(voiceUrl, ".amr"));
        // The file name comes from FileUtils.buildHashedMsgName applied to the same url the
        // message carries, which is what ties this file to the voice row.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[] {1, 2, 3});
        }

        Intent open = new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, 12345L);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
        // Exactly two rows, one per stored message.
        assertEquals(2, messages.getAdapter().getCount());
        View picture = messages.getAdapter().getView(0, null, messages);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.stub_inbox_message_pic).getVisibility());
        View voiceRow = messages.getAdapter().getView(1, null, messages);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.stub_inbox_message_voice).getVisibility());
        assertEquals("5\"", ((TextView) voiceRow.findViewById(R.id.tv_voice_duration_inbox)).getText().toString());
    }

    /**
     * Stores an incoming message from uid 12345 into chat 12345, using time as both its seq and
     * its time.
     */
    private static void store(Context app, String content, String path, long time) {
        YYMessage msg = new YYMessage();
        msg.uid = 12345;
        msg.direction = 1;
        msg.seq = (int) time;
        msg.time = time;
        msg.content = content;
        msg.path = path;
        MessageUtils.createMessageInChat(app, msg, 12345L);
    }
}
