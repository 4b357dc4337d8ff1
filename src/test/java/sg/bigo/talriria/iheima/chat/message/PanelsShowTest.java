/*
 * Hosts each panel in a BindEmailActivity and drives time with the main looper's idleFor. The text
 * viewer is added by a fragment transaction with the message parcelled in its arguments, and the
 * same test checks ChatTypeUtil's mention text and uid parsing. The gift notices are shown as
 * dialogs and must be gone once more than 3 s have passed, and the start guide page is added for
 * position 6. Each panel is drawn through ProgramHost.draw.
 */
package sg.bigo.talriria.iheima.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.gift.GiftRevNotification;
import sg.bigo.talriria.iheima.gift.GiftSendNotification;
import sg.bigo.talriria.iheima.settings.BindEmailActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.message.ChatTypeUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

/** Panels that nothing in the program opens, shown as their getInstance/newInstance makes them: the text
 * viewer shows a message's text; the gift notices show the gift and dismiss themselves after 3 s; a start guide page
 * shows its position's image. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsShowTest {
    /**
     * Advances the looper clock by whole seconds and runs the tasks due in that span, which is how
     * the notices' delayed dismissal is reached.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * BindEmailActivity serves only as a FragmentActivity to hold the panels.
     */
    private static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        idle(1);
        return host;
    }

    @Test
    public void textViewerShowsTheMessage() throws Exception {
        FragmentActivity host = host();
        YYMessage msg = new YYMessage();
        msg.content = "See you at eight";
        Bundle args = new Bundle();
        args.putParcelable(TxtMsgViewerFragment.KEY_MSG_CONTENT, msg);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TxtMsgViewerFragment.getInstance(args)).commitNow();
        idle(1);
        TextView text = host.findViewById(R.id.tv_txt_msg_viewer);
        assertTrue(text.isShown());
        assertEquals("See you at eight", text.getText().toString());
        ProgramHost.draw(host.getWindow().getDecorView(), "0-TxtMsgViewerFragment");

        // Each "@_n:name@_i:uid" becomes "@name": uid 42 has no map entry and keeps "Ann", uid 7
        // takes "Bob" from the map over "Bo", and each mention carries an AtSpan.
        SpannableString at = ChatTypeUtil.buildAtText(host, "@_n:Ann@_i:42 hi @_n:Bo@_i:7 !",
                Collections.singletonMap(7, "Bob"), null);
        assertEquals("@Ann hi @Bob !", at.toString());
        assertEquals(2, at.getSpans(0, at.length(), ChatTypeUtil.AtSpan.class).length);
        // parseAtUids returns the uids in the order they appear in the text.
        assertEquals(java.util.Arrays.asList(42, 7), ChatTypeUtil.parseAtUids("@_n:Ann@_i:42 hi @_n:Bo@_i:7 !"));
    }

    @Test
    public void giftNoticesShowAndDismissThemselves() throws Exception {
        FragmentActivity host = host();
        VGiftInfo gift = new VGiftInfo();
        gift.name = "Rose";
        gift.url = "";
        DialogFragment rev = GiftRevNotification.newInstance(gift, 520, "Bob");
        rev.show(host.getSupportFragmentManager(), GiftRevNotification.DIALOG_TAG);
        // One second after showing, the notice's tips hold the sender name passed in.
        idle(1);
        TextView tips = rev.getDialog().findViewById(R.id.tv_content_tips);
        assertTrue(tips.getText().toString().contains("Bob"));
        assertTrue(rev.getDialog().findViewById(R.id.gift_receiver_nums_iv).isShown());
        ProgramHost.draw(rev.getDialog().getWindow().getDecorView(), "0-GiftRevNotification");
        // Three more seconds, four in all since show, pass the 3 s dismissal.
        idle(3);
        assertFalse(rev.isAdded());

        // The send notice shows the gift's name in its content view.
        DialogFragment sent = GiftSendNotification.newInstance(gift, 3);
        sent.show(host.getSupportFragmentManager(), "send");
        idle(1);
        assertEquals("Rose", ((TextView) sent.getDialog().findViewById(R.id.tv_content)).getText().toString());
        ProgramHost.draw(sent.getDialog().getWindow().getDecorView(), "0-GiftSendNotification");
        idle(3);
        assertFalse(sent.isAdded());
    }

    @Test
    public void startGuidePagesCycleThroughFiveImages() throws Exception {
        FragmentActivity host = host();
        // The page for position 6 is expected to show start_guide_page2.
        androidx.fragment.app.Fragment page = com.yy.iheima.startup.StartGuideFragment.newInstance(6);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle(1);
        android.widget.ImageView image = (android.widget.ImageView) page.getView();
        assertEquals(R.drawable.start_guide_page2, shadowOf(image.getDrawable()).getCreatedFromResId());
        ProgramHost.draw(host.getWindow().getDecorView(), "0-StartGuideFragment");
    }
}
