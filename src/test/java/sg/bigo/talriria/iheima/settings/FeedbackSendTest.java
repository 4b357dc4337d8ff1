/*
 * The feedback screen's report is followed through a fake link. The test marks the app signed in
 * as uid 777 and attaches a Link to a freshly built YYService. It then reconnects the global
 * service connection to that service, so the screen's request goes out on the Link. After the text
 * fields are filled and the commit button is clicked, the last sent packet is checked. A
 * hand-built answer is delivered through the listener the service registered, and the test expects
 * the success text exactly once in the latest dialog.
 */
package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.YYService;

/** Settings -> feedback: the report goes out on the service's link, and the server's answer is shown. */
@RunWith(ProgramHost.Runner.class)
public class FeedbackSendTest {
    /** A connected link that keeps what is sent and the listeners of the answers. */
    static final class Link implements LinkdCallback {
        /**
         * Listeners are keyed by URI, so a second registration for the same URI replaces the
         * first, and unregistering does nothing.
         */
        final List<ByteBuffer> sent = new ArrayList<>();
        final Map<Integer, PushListener> listeners = new HashMap<>();

        /**
         * Each sent buffer is switched to little-endian, so the getInt calls below read it in that
         * order.
         */
        public boolean send(ByteBuffer packet, int resUri) { sent.add(packet.order(ByteOrder.LITTLE_ENDIAN)); return true; }
        public int nextSeqId() { return 5; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) { listeners.put(uri, listener); }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        /**
         * This matches the uid given to setLogin below.
         */
        public int uid() { return 777; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return false; }
        public void register(ConnStatListener listener) { }
    }

    /**
     * The search is depth-first and collects every TextView whose text equals the given string
     * exactly, parents before children.
     */
    static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
    }

    @Test
    public void feedbackReachesTheLinkAndTheServersAnswerIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(777, new byte[] {1}, 0);
        ProgramHost.run(); // the program started and its service bound, then this service on a link that keeps what is sent
        Link link = new Link();
        YYService service = Robolectric.buildService(YYService.class).create().get();
        service.attachLink(link);
        // Disconnecting first lets the following connect hand the program this service's binder,
        // which uses the Link.
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        YYGlobals.serviceConnection.onServiceConnected(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));

        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_feedback_title)).setText("Crash");
        ((EditText) screen.findViewById(R.id.et_feedback_detail)).setText("The room closed");
        List<View> commit = new ArrayList<>();
        find(screen.getWindow().getDecorView(), app.getString(R.string.talriria_commit), commit);
        // get(0) throws IndexOutOfBoundsException if no view shows the commit text.
        commit.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ByteBuffer report = link.sent.get(link.sent.size() - 1);
        assertEquals(528413, report.getInt(4));
        // The answer takes 18 bytes: a 10-byte head (int length 18, int URI, short 200) and an
        // 8-byte body of two ints. The int at offset 10 of the report is copied to the same offset
        // here.
        ByteBuffer answer = ByteBuffer.allocate(10 + 8).order(ByteOrder.LITTLE_ENDIAN);
        answer.putInt(18).putInt(528669).putShort((short) 200).putInt(report.getInt(10)).putInt(200).flip();
        link.listeners.get(528669).onData(528669, answer, true);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> shown = new ArrayList<>();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.talriria_feedback_success), shown);
        assertEquals(1, shown.size());
    }
}
