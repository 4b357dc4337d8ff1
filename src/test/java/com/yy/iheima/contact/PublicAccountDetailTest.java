/*
 * Drives PublicAccountDetailActivity against local servers started by ProgramHost, with a
 * signed-in user. The account's nickname and its data6 JSON are written on the server first. The
 * test then waits until the page shows the name, checks the introduction and authentication texts,
 * clicks the message button, and checks the started intent for the chat screen and chat id.
 */
package com.yy.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The public account page (opened by its intent; nothing in the program opens it) shows the account's profile
 * as the account server holds it, and its message button opens the chat with the account. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicAccountDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The port property is cleared after each test, so the next one starts without it.
     */
    @After
    public void clearPort() {
        System.clearProperty("sdk.link.port");
    }

    @Test
    public void showsTheAccountsProfileAndOpensItsChat() throws Exception {
        // Try-with-resources closes the servers even if an assertion fails.
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("alice");
            // The account is looked up by its name to get the uid used for the server fields and
            // the intent extra.
            int news = SignInService.uidOf("citynews");
            server.area(Users.class).setField(news, "nick_name", "City News");
            // data6 holds JSON. The test expects its "introduction" in introText and its
            // "authentication" in authText.
            server.area(Users.class).setField(news, "data6",
                    "{\"introduction\":\"Local news every day\",\"authentication\":\"Verified media\"}");
            // setup() runs the activity through its start-up lifecycle, with the uid passed as
            // "extra_uid".
            PublicAccountDetailActivity page = Robolectric.buildActivity(PublicAccountDetailActivity.class,
                    new Intent(app, PublicAccountDetailActivity.class).putExtra("extra_uid", news)).setup().get();
            TextView name = page.findViewById(R.id.tv_name);
            // The profile arrives from the server later, so the test polls until the name view
            // shows it before checking the other texts.
            SignedInHost.waitFor(() -> "City News".contentEquals(name.getText()));
            assertEquals("Local news every day", page.infoViews.introText.getText().toString());
            assertEquals("Verified media", page.infoViews.authText.getText().toString());
            ProgramHost.show(page, 0);

            // Activities started earlier are cleared, so the next started activity is the one the
            // click opens.
            shadowOf(app).clearNextStartedActivities();
            page.findViewById(R.id.tv_msg).performClick();
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(TimelineActivity.class.getName(), chat.getComponent().getClassName());
            // The chat id is expected to be the one ChatIdUtil derives from the account's uid.
            assertEquals(ChatIdUtil.chatIdFromUid(news), chat.getLongExtra("extra_chat_id", 0));
            SignedInHost.stop(server);
        }
    }
}
