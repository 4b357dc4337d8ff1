package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyWithMsgInfo;

/** "Add friend" on the card of a user the call log knows (not a friend) sends the buddy request with the
 * message typed in the request dialog (which first offers one with the user's own name) to the link. */
@RunWith(ProgramHost.Runner.class)
public class AddFriendRequestTest {
    @Test
    public void addFriendOnAUsersCardSendsTheBuddyRequestWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig(app);
        config.setLogin(42, new byte[] {1, 2, 3}, 1000);
        config.setName("8613800000042");
        config.setStringB("Mei Lin");
        YYService service = Robolectric.buildService(YYService.class).create().get();
        // the app's connection takes this service's binder in place of the one it bound at start
        YYGlobals.serviceConnection.onServiceConnected(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        Activity from = Robolectric.setupActivity(Activity.class);
        CallLogEntry record = new CallLogEntry();
        record.uid = 7;
        record.phone = "+8613800000007";
        Dialog card = CallLogDialogHelper.showUserDialog(from, record, null, "CallLogActivity");
        click(card.getWindow().getDecorView(), from.getString(R.string.talriria_menu_plus_friend));
        Dialog ask = ShadowDialog.getLatestDialog();
        // the dialog offers a request that names the user by his own name, not the account he signed in with
        assertTrue(((EditText) ask.findViewById(R.id.et_input)).getText().toString().contains("Mei Lin"));
        ((EditText) ask.findViewById(R.id.et_input)).setText("hello from 42");
        ask.findViewById(R.id.btn_ok_srmd).performClick();

        assertEquals(1, link.sent.size());
        assertEquals(519965, (int) link.resUris.get(0));
        ByteBuffer packet = link.sent.get(0).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(519709, packet.getInt(4));
        AddBuddyWithMsgInfo req = new AddBuddyWithMsgInfo();
        req.unmarshall(ProtoCodec.skipHeader(packet));
        assertEquals(7, req.seqId); // the target uid, in the third int as BuddyManager writes it
        assertEquals("hello from 42", req.remark);
    }

    static void click(View view, String text) {
        View found = find(view, text);
        assertNotNull(text, found);
        found.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
