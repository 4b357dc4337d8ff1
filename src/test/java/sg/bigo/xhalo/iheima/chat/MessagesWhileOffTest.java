/*
 * Runs the signed-in app against servers started by ProgramHost, with OtherUser links acting as
 * other users who send chat lines through the static send helper. Each test starts the servers,
 * sends lines, and polls app state through SignedInHost.waitFor: either the chat's last stored
 * message or the notifications posted to the shadowed NotificationManager. It then stops the host
 * before try-with-resources closes the user link and the server. The app user's uid comes from
 * SignInService.uidOf for the same name later given to SignedInHost.start, so lines can be sent
 * before the app has signed in.
 */
package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.settings.AntiHarassSettingActivity;
import sg.bigo.talriria.iheima.settings.MessageSettingActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.settings.SettingActivity;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** Messages another user sends while this app is off: the server acknowledges them to the sender and keeps them;
 * they arrive, in order, as received messages of that user's chat when the app signs in and connects; the app's
 * reply reaches that user with its text. */
@RunWith(ProgramHost.Runner.class)
public class MessagesWhileOffTest {
    @Test
    public void messagesSentWhileOffArriveOnConnect() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser wang = new OtherUser(server, "wang")) {
            // The uid is known before sign-in, so both lines below go out while the app is not
            // connected. Because send waits for each ChatAck, both are acknowledged before the app
            // starts.
            int me = SignInService.uidOf("reader");
            send(wang, me, 1, "are you there?");
            send(wang, me, 2, "call me when you are back");

            SignedInHost.start("reader");
            Application app = RuntimeEnvironment.getApplication();
            // The chat id is the sender's uid read as unsigned 32 bits: a uid of -1 becomes chat
            // 4294967295, while a positive uid keeps its value.
            long chat = wang.uid & 0xffffffffL;
            // Waiting for the second line as the last message also checks order: had the lines
            // arrived reversed, the last message would be the first line and the condition would
            // stay false.
            SignedInHost.waitFor(() -> {
                YYMessage last = MessageUtils.getLastMessageInChat(app, chat);
                return last != null && "call me when you are back".equals(last.content);
            });
            YYMessage last = MessageUtils.getLastMessageInChat(app, chat);
            // The stored line must carry direction 1 and the sender's uid, which is how a line
            // received from that user is recorded.
            assertEquals(1, last.direction);
            assertEquals(wang.uid, last.uid);

            // a reply goes to the other user with its text
            TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                    new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, chat)).setup().get();
            ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("back now");
            // The reply reaches the other user's link as a MultiRouteChatMsg whose payload encodes
            // an ImChatContent.
            timeline.findViewById(R.id.btn_timeline_send).performClick();
            // (the read receipt the opened chat sends goes the same way, as a command message)
            MultiRouteChatMsg reply;
            // One content object is reused, and each unmarshall overwrites its text with the
            // current payload's text.
            ImChatContent text = new ImChatContent();
            // Skips command lines such as the opened chat's read receipt, whose text starts with
            // /{rmcommand:, until the first plain text line arrives.
            do {
                reply = wang.next(3360, new MultiRouteChatMsg());
                // The payload is decoded little-endian, the same byte order send uses to encode.
                text.unmarshall(ByteBuffer.wrap(reply.payload).order(ByteOrder.LITTLE_ENDIAN));
            } while (text.text.startsWith("/{rmcommand:"));
            assertEquals("back now", text.text);
            // The reply must come from the uid the app signed in with.
            assertEquals(me, reply.fromUid);
            SignedInHost.stop(server);
        }
    }

    /** With the app's screens in the background, a photo another user sends posts a notification that reads [Photo]. */
    @Test
    public void aPhotoNotifiesAsPhoto() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser wang = new OtherUser(server, "wang")) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // SignedInHost.start returns the screens it opened, and pausing then stopping each one
            // leaves no app screen in the foreground.
            for (ProgramHost.Screen screen : SignedInHost.start("away")) {
                instrumentation.callActivityOnPause(screen.activity);
                instrumentation.callActivityOnStop(screen.activity);
            }
            // A picture line in the app's /{rmpicture: form, with full and thumbnail image urls;
            // the notification must show [Photo] rather than this raw text.
            send(wang, SignInService.uidOf("away"), 1, "/{rmpicture:{\"url\":\"a.jpg\",\"url_t\":\"a_t.jpg\"}");
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // String.valueOf turns a missing EXTRA_TEXT into "null", so a notification without
            // text does not throw and just fails to match.
            SignedInHost.waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                    .anyMatch(n -> "[Photo]".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
            SignedInHost.stop(server);
        }
    }

    /**
     * Do not disturb on, its quiet hours picked around the current hour: a line sent while the app is in the background
     * posts no notification; with the switch turned off, the next line does.
     */
    @Test
    public void quietHoursSilenceALineUntilDoNotDisturbIsOff() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser lark = new OtherUser(server, "lark")) {
            // Collects every screen this test opens so all of them can be sent to the background
            // together later.
            List<Activity> shown = new ArrayList<>();
            for (ProgramHost.Screen screen : SignedInHost.start("owl")) {
                shown.add(screen.activity);
            }
            Application app = RuntimeEnvironment.getApplication();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Each click starts the next settings screen, and waitForStarted returns the intent
            // that screen is then built from.
            settings.findViewById(R.id.tv_notification).performClick();
            MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class,
                    SignedInHost.waitForStarted(MessageSettingActivity.class)).setup().get();
            messages.findViewById(R.id.rl_anti_harass_setting).performClick();
            AntiHarassSettingActivity quiet = Robolectric.buildActivity(AntiHarassSettingActivity.class,
                    SignedInHost.waitForStarted(AntiHarassSettingActivity.class)).setup().get();
            shown.addAll(Arrays.asList(settings, messages, quiet));
            // The first click on this button turns do not disturb on; the same click further down
            // turns it off again.
            quiet.findViewById(R.id.btn_anti_harass_setting).performClick();
            quiet.findViewById(R.id.tv_set_time_time_zone).performClick();
            // Quiet hours run from the current hour to two hours later, wrapping past midnight: at
            // hour 23 the wheels get 23 and (23+2)%24 = 1, so the label reads From 23:00 to 1:00.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The time picker opened by the previous click is the newest dialog.
            Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.findViewById(R.id.wheel_first)).setCurrentItem(hour);
            ((WheelView) picker.findViewById(R.id.wheel_second)).setCurrentItem((hour + 2) % 24);
            picker.findViewById(R.id.btn_ok).performClick();
            // The label check confirms the chosen range was applied before the screens go to the
            // background.
            assertEquals("From " + hour + ":00 to " + (hour + 2) % 24 + ":00",
                    ((TextView) quiet.findViewById(R.id.tv_set_time_time_zone)).getText().toString());

            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // The settings screens are paused and stopped too, so no screen of the app is in front
            // when the line arrives.
            for (Activity screen : shown) {
                instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnStop(screen);
            }
            int me = SignInService.uidOf("owl");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            send(lark, me, 1, "Late ping");
            // Waiting until the line is stored shows it was received, so the missing notification
            // below comes from quiet hours and not from a late delivery.
            SignedInHost.waitFor(() -> {
                YYMessage last = MessageUtils.getLastMessageInChat(app, lark.uid & 0xffffffffL);
                return last != null && "Late ping".equals(last.content);
            });
            // Runs the main looper two seconds ahead so that a notification posted after a delay
            // would also be counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(0, shadowOf(nm).getAllNotifications().size());

            // Brings the quiet-hours screen back through the restart path so its button can be
            // clicked, then sends it to the background again before the next line.
            instrumentation.callActivityOnRestart(quiet);
            instrumentation.callActivityOnStart(quiet);
            instrumentation.callActivityOnResume(quiet);
            quiet.findViewById(R.id.btn_anti_harass_setting).performClick();
            instrumentation.callActivityOnPause(quiet);
            instrumentation.callActivityOnStop(quiet);
            send(lark, me, 2, "Still up?");
            SignedInHost.waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                    .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Still up?")));
            SignedInHost.stop(server);
        }
    }

    /**
     * Sends one chat line from the given user to uid to and returns only after reading a ChatAck;
     * the test fails if that ack carries a different sequence.
     */
    public static void send(OtherUser from, int to, int seq, String text) throws Exception {
        ImChatContent content = new ImChatContent();
        content.text = text;
        SendChatReq req = new SendChatReq();
        req.uid = from.uid;
        req.targetUid = to;
        req.seq = seq;
        // The buffer is sized by size2 before marshall2 fills it, and array() returns that whole
        // backing array, so the payload is exactly the encoded content in little-endian order.
        req.payload = content.marshall2(ByteBuffer.allocate(content.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        from.send(6176, req);
        assertEquals(seq, from.next(6432, new ChatAck()).seq);
    }
}
