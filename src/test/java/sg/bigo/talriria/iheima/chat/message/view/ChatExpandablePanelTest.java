/*
 * Checks that the chat panel's tool grid changes its entries with the chat kind. A private chat
 * lists four tools, from Gift at position 0 to Location at position 3. A group chat starts with
 * Photos and has Mention at position 3. The label helper builds one cell's view from the adapter
 * and reads its text.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatExpandablePanelTest {

    /**
     * Builds the cell with no recycled view and no parent, then returns the text of its expand_tv
     * label.
     */
    private static String label(ListAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.expand_tv)).getText().toString();
    }

    @Test
    public void privateChatsOfferAGiftFirstAndGroupChatsOfferAMentionInstead() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ChatExpandablePanel panel = new ChatExpandablePanel(app);
        // The adapter is fetched once and read again after each setmIsGroupChat call, so the panel
        // has to change the content of this same adapter.
        ListAdapter tools = ((GridView) panel.findViewById(R.id.gv_chat_tools)).getAdapter();

        panel.setmIsGroupChat(false);
        assertEquals(4, tools.getCount());
        assertEquals("Gift", label(tools, 0));
        assertEquals("Location", label(tools, 3));

        panel.setmIsGroupChat(true);
        // The group grid's size depends on DebugFlags.isRelease: four entries in a release build
        // and five otherwise, so the assertion holds in either build.
        assertEquals(DebugFlags.isRelease ? 4 : 5, tools.getCount());
        assertEquals("Photos", label(tools, 0));
        assertEquals("Mention", label(tools, 3));
    }
}
