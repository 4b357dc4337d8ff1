package sg.bigo.xhalo.iheima.contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;

/** A user's profile shows the user's e-mail address in its e-mail card. */
@RunWith(ProgramHost.Runner.class)
public class ProfileEmailCardTest {
    @Test
    public void profileShowsTheUsersEmailInItsCard() throws Exception {
        ContentValues v = new ContentValues();
        v.put("uid", 12346);
        v.put("name", "Li Si");
        v.put("hello_id", 88002L);
        v.put("email", "lisi@mail.example");
        Activity from = Robolectric.setupActivity(Activity.class);
        from.getContentResolver().insert(sg.bigo.xhalolib.content.ContactProvider.ContactInfos.CONTENT_URI, v);

        ContactActivityLauncher.openContactOrTimeline(from, 12346);
        Intent open = shadowOf(from).getNextStartedActivity();
        ContactActivity profile = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
        List<String> texts = new ArrayList<>();
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && !texts.contains("88002"); ) {
            Thread.sleep(50); // the model loads the contact on a background task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            ProfileOpenTest.collect(profile.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("E-mail") && texts.contains("lisi@mail.example"));
    }
}
